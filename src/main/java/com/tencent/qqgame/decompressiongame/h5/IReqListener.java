package com.tencent.qqgame.decompressiongame.h5;

import org.json.JSONObject;

/**
 * 处理请求返回的接口
 */
public interface IReqListener {

	/**
	 * 用于解析请求返回的Json数据
	 * 
	 * @param jsonObj
	 *            Json数据
	 * @param reqData
	 *            请求所携带的数据
	 */
	public void onReqRet(JSONObject jsonObj, RequestData reqData);
}
