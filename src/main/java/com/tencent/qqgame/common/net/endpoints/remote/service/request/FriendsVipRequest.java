/*
 * Posts a JSON body listing friend open ids to the friends VIP endpoint and asks which of them
 * hold the two VIP flags named in the body. The parsed JSON reply goes to the listener through
 * JsonRequest.
 */
package com.tencent.qqgame.common.net.endpoints.remote.service.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.tencent.component.AppEnvironment;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.endpoints.ServerEndpoints;
import com.tencent.qqgame.common.net.http.JsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsVipRequest extends JsonRequest {

	private ArrayList<String> openIds;
	String accessToken;
	String userIp;
	String platform;
	public FriendsVipRequest(String msgToken, NetCallBack listener, ArrayList<String> openIds, String platform, String accessToken, String userIp) {
		// msgToken is appended directly after the URL's trailing "?", so it forms the whole query
		// string.
		super(Request.Method.POST, ServerEndpoints.getFriendsVipUrl() + msgToken);
		this.openIds = openIds;
		this.platform = platform;
		this.accessToken = accessToken;
		this.userIp = userIp;
		setListener(listener);
	}

	@Override
	public byte[] getBody() {
		JSONObject json = new JSONObject();
		try {
			json.put("appid", AppEnvironment.getInstance().getChannel());
			json.put("openid", AppEnvironment.getInstance().getPreloadUrl());
			
			JSONArray array = new JSONArray();
			// A null list sends an empty fopenids array instead of failing.
			if(openIds != null)
			{
				for(String s : openIds)
				{
					array.put(s);
				}
			}
			json.put("fopenids", array);
			json.put("flags", "qq_vip,qq_svip");
			String userIp = this.userIp;
			// A null or empty user IP is sent as the loopback address.
			if(TextUtils.isEmpty(userIp))
			{
				userIp = "127.0.0.1";
			}
			json.put("userip", userIp);
			json.put("pf", this.platform);
			json.put("accessToken", this.accessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Encoded with the platform default charset, unlike AppUpgradeRequest, which names UTF-8.
		return json.toString().getBytes();
	}
}
