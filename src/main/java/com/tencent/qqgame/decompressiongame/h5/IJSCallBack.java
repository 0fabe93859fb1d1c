package com.tencent.qqgame.decompressiongame.h5;

import org.json.JSONObject;

/**
 * JS回调处理接口
 */
public interface IJSCallBack {

	/**
	 * 通用回调
	 */
	public void callBackToJS(JSONObject jsonObj);

	/**
	 * 透传对象
	 */
	public void trans(Object cb);

}
