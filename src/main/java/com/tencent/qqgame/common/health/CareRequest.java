/*
 * Sends the growth-care query as a JsonRequest, with clienttype fixed at 80 and type at 2 appended
 * to the endpoint URL, and passes the outcome to the supplied callback; CareManager creates one
 * for each check.
 */
package com.tencent.qqgame.common.health;

import com.tencent.component.AppEnvironment;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.endpoints.ServerEndpoints;
import com.tencent.qqgame.common.net.http.JsonRequest;

public class CareRequest extends JsonRequest {

	private static int clientType = 80;
	private static int type = 2;

	public CareRequest(NetCallBack callBack) {
		super(ServerEndpoints.getGrowthCareUrl() + "?clienttype=" + clientType
				+ "&type=" + type);
		setCookie(AppEnvironment.getInstance().getCachePath());
		setListener(callBack);
	}

}
