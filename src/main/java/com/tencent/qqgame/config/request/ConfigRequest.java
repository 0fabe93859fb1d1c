/*
 * Builds a text request aimed at the log-configuration URL from ServerEndpoints and passes the
 * given callback as the listener for its response.
 */
package com.tencent.qqgame.config.request;

import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.endpoints.ServerEndpoints;
import com.tencent.qqgame.common.net.http.TextRequest;

/**
 * Description: 配置文件查询请求
 */

public class ConfigRequest extends TextRequest {

	public ConfigRequest(NetCallBack callback) {
		super(ServerEndpoints.getLogConfigUrl());
		setListener(callback);
	}
}
