/*
 * Posts a group message to the send-group-message endpoint. The message is made of a title,
 * description, image, redirect link and an extra param. The request is authenticated with the
 * access token and pf taken from the login result. The reply reaches the listener as parsed JSON.
 */
package com.tencent.qqgame.common.net.endpoints.remote.service.request;

import com.android.volley.Request;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.component.AppEnvironment;
import com.tencent.msdk.api.LoginRet;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.endpoints.ServerEndpoints;
import com.tencent.qqgame.common.net.http.JsonRequest;
import com.tencent.qqgame.sdk.model.QQSendGroupMsgRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGroupMsgRequest extends JsonRequest {

	private static final String tag = SendGroupMsgRequest.class.getName();
	QQSendGroupMsgRequest model;
	LoginRet loginRet;
	public SendGroupMsgRequest(String msgToken, NetCallBack listener, QQSendGroupMsgRequest model, LoginRet loginRet) {
		// msgToken becomes the query string after the URL's trailing "?".
		super(Request.Method.POST, ServerEndpoints.getSendGroupMsgUrl() + msgToken);
		this.model = model;
		this.loginRet = loginRet;
		setListener(listener);
	}

	@Override
	public byte[] getBody() {
		JSONObject json = new JSONObject();
		// Both model and loginRet are needed. If either is null, the body is an empty JSON object
		// "{}" and only a debug line is logged, but the body is still returned.
		if(model != null && loginRet != null)
		{
			try {
				json.put("appid", AppEnvironment.getInstance().getChannel());
				json.put("openid", AppEnvironment.getInstance().getPreloadUrl());
				json.put("accessToken", loginRet.getAccessToken());
				json.put("pf", loginRet.pf);
				json.put("group_openid", model.groupOpenid);
				json.put("title", model.title);
				json.put("desc", model.desc);
				json.put("image_url", model.imageUrl);
				json.put("redirect_url", model.redirectUrl);
				json.put("param", model.param);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			 return json.toString().getBytes();
		}
		else
		{
			Logger2.debug(tag,"mModel or mLoginRet is null");
			return json.toString().getBytes();
		}
	}
}
