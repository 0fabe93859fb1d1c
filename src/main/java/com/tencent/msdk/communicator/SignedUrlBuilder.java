/*
 * Builds a signed request URL from the configured API domain and a path, appending a timestamp,
 * the platform's app id, the SDK version, a signature, the openid and a URL-encoded device string.
 * The signature is the lowercase hex MD5 of the platform key followed by the same timestamp that
 * is sent in the query.
 */
package com.tencent.msdk.communicator;

import android.os.Build;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.tools.HexUtil;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 通讯器
 */

public class SignedUrlBuilder {
	public SignedUrlBuilder() {
	}

	// 拼接请求的URL及参数
	public static String buildUrl(String uri, int plateId, String openId) {

		// Stays empty, and is returned empty, if an exception is caught before the host and path
		// are assigned.
		String url = "";

		try {
			String host = WeGame.getInstance().getApiDomain();
			String timestamp = System.currentTimeMillis() + "";

			MessageDigest md = MessageDigest.getInstance("MD5");
			// 使用MD5方式生成sign
			String md5keyString = "";
			String appId = "";
			Logger.d("platform: " + WeGame.getInstance().getPlatId());
			// QQ and QQ hall share the QQ app id; any other platform leaves both app id and key
			// empty, so the signature covers only the timestamp.
			if (plateId == WeGame.QQPLATID || plateId == WeGame.QQHALL) {
				appId = WeGame.getInstance().qq_appid;
				md5keyString = WeGame.getInstance().getMSDKKey();
			} else if (plateId == WeGame.WXPLATID) {
				appId = WeGame.getInstance().wx_appid;
				md5keyString = WeGame.getInstance().getMSDKKey();
			}
			md5keyString += timestamp;
			md.update(md5keyString.getBytes());

			String sig = HexUtil.bytes2HexStr(md.digest()).toLowerCase(Locale.CHINA);

			String OSInfo = "AndroidSDK_" + Build.VERSION.SDK + "_" + Build.DEVICE + "_"
					+ Build.VERSION.RELEASE;

			url = host + uri;
			
			// 拼接其它参数
			url += "?timestamp=" + timestamp;
			url += "&appid=" + appId;
			url += "&version=" + WeGame.getInstance().WGGetVersion();
			url += "&sig=" + sig;
			url += "&openid=" + openId;
			url += "&encode=2";
			url += "&opua=" + T.encode(OSInfo);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		Logger.d("url: " + url);
		return url;
	}
}
