package com.tencent.qqgame.common.net;

/**
 * Http回调
 */
public interface IDeliver<T>  extends NetCallBack<T> {
	
	/**
	 * 把请求到的数据在线程中进行处理
	 */
	T doingBackground(String response);
	
}
