/*
 * Builds a POST request that asks the upgrade endpoint for an upgrade strategy for one app,
 * sending device details and the app's current version as a JSON body. The URL is fixed at
 * construction from ServerEndpoints. getBody reads device and environment data again each time
 * Volley asks for the body. The reply reaches the listener as raw text through TextRequest.
 */
package com.tencent.qqgame.common.net.endpoints.remote.service.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.component.AppEnvironment;
import com.tencent.qqgame.common.device.DeviceInfo;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.endpoints.ServerEndpoints;
import com.tencent.qqgame.common.net.http.TextRequest;
import com.tencent.qqgame.common.utils.DeviceInfoUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpgradeRequest extends TextRequest {

    private static final String tag = AppUpgradeRequest.class.getSimpleName();

    private int appVersion;
    private long appId;

    /**
     * Takes the version from AppEnvironment.getVersionCode and the app id from
     * AppEnvironment.getCacheTime.
     */
    public AppUpgradeRequest(NetCallBack listener) {
        super(Request.Method.POST, ServerEndpoints.getUpgradeUrl());
        setListener(listener);
        appVersion = AppEnvironment.getInstance().getVersionCode();
        appId = AppEnvironment.getInstance().getCacheTime();
    }

    public AppUpgradeRequest(NetCallBack listener, int appVer, long appid) {
        super(Request.Method.POST, ServerEndpoints.getUpgradeUrl());
        setListener(listener);
        appId = appid;
        appVersion = appVer;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("Cmd", "GetQQGameMulAppUpgradeStrategy");
            json.put("Version", 1);
            json.put("BackString", "gameUpgrade");
            json.put("AccountType", "openid");

            // A null or empty source falls back to the fixed user id 10001.
            String openid = AppEnvironment.getInstance().getSource();
            if (TextUtils.isEmpty(openid)) {
                openid = "10001";
            }
            json.put("UserID", openid);

            JSONObject msgBody = new JSONObject();
            msgBody.put("OsType", DeviceInfoUtil.getDeviceModel() + "_" + DeviceInfo.osVersion);
            msgBody.put("Seq", DeviceInfo.getDeviceId());

            String cpu = DeviceInfoUtil.getCpuSerial();
            msgBody.put("Cpu", cpu);
            msgBody.put("PlatForm", "android");

            try {
                msgBody.put("QQGameVersion", appVersion);
            } catch (NumberFormatException e) {
            }

            JSONArray array = new JSONArray();
            JSONObject childJson = new JSONObject();
            childJson.put("AppVersion", appVersion);
            // Asks for anything newer than the current build: a version of 120 sends 121.
            childJson.put("ExpectMinVersion", (appVersion + 1));
            childJson.put("AppID", appId);

            String channelId = DeviceInfo.getChannelId();
            int channelTag;
            // Only an all-digit channel id is parsed. For example "2001" gives Tag "2001", while
            // "abc", null or an empty id gives "0". The Tag is always sent as a string.
            if (!TextUtils.isEmpty(channelId) && channelId.matches("\\d*")) {
                channelTag = Integer.valueOf(channelId);
            } else {
                channelTag = 0;
            }
            childJson.put("Tag", channelTag + "");
            array.put(childJson);

            msgBody.put("GameInfo", array);

            json.put("MsgBody", msgBody);

            Logger2.debug(tag, json.toString());
        } catch (JSONException e) {
            // A JSONException is only printed, so the body still carries whatever fields were
            // added before the failure.
            e.printStackTrace();
        }

        byte[] body = null;
        try {
            // Encoded as UTF-8; if that charset were unavailable the method would return null.
            body = json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return body;
    }

}
