package com.tencent.qqgame.decompressiongame.util;

import android.text.TextUtils;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.AssetUtils;
import com.tencent.baselibrary.util.StringUtil;
import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.qgysdk.common.PlatformLogin;
import com.tencent.qqgame.QQGameApp;

import java.util.HashMap;
import java.util.Map;

public class ChannelStats{
	public static final String[] shareTargets = new String[] { "SHARE_QQ", "SHARE_QQZONE", "SHARE_WX", "SHARE_WXCIRCLE" };

	/**
	 * An empty value means not resolved yet. An empty lookup result is cached as "", so the lookup
	 * runs again on every call until an id is found.
	 */
	private static String cachedChannelId = "";

	/**
	 * 从channel.ini获取渠道号
	 */
	private static String readChannelFromIni(){
		String FILE_NAME = "channel.ini";
		String channel = "";
		byte[] buffer= AssetUtils.readAssetBytes(FILE_NAME, QQGameApp.getInstance());
		if (buffer != null) {
			//格式化内容为字符串
			final String channelString = new String(buffer).trim();
			final String channelSeperator ="=";
			//从channel.ini配置文件中获取渠道号信息
			int index = channelString.indexOf(channelSeperator);
			try {
				// Takes everything after the first '='. For example, "channel=1001" gives "1001".
				// A file with no '=' gives "".
				if (index != -1) {
					channel = channelString.substring(index + 1);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return channel;
	}

	/**
	 * 获取渠道号
	 * 首先通过WGPlatform获取渠道号，若为空或全为0，则到channel.ini配置文件寻找，都找不到返回""
	 */
	public static String getChannelId() {
		if(TextUtils.isEmpty(cachedChannelId)) {

			String channelConfig = WGPlatform.WGGetChannelId();
		    // An id made only of '0' characters counts as missing, the same as empty.
		    if(TextUtils.isEmpty(channelConfig) || StringUtil.consistsOf(channelConfig, '0')) {
				channelConfig = readChannelFromIni();
		    }
			cachedChannelId = channelConfig;
			Logger2.info("Morgan", "only channel = " + cachedChannelId);
		}
		return cachedChannelId;
	}



	/**
	 * 上报用户行为事件，附带登录类型、渠道号与包名
	 */
	public static void  reportUserAction(String eventName, boolean realTimeUpload, String error, String errorCode, String url){
        String loginType = String.valueOf(PlatformLogin.getPlatformType(PlatformLogin.getLoginPlatform()));
        String channelId = getChannelId();
        String packageName = QQGameApp.getInstance().getPackageName();
		Map<String, String> eventInfo = new HashMap<>();
        eventInfo.put("error", error);
        eventInfo.put("errorcode", errorCode);
        eventInfo.put("logintype", loginType);
        eventInfo.put("channelid", channelId);
        eventInfo.put("package", packageName);
		// Only payurl is left out when null. The other values are put in even when null.
		if (null != url){
			eventInfo.put("payurl", url);
		}
		// Any failure in reporting is caught, so reporting never breaks the caller.
		try {
			UserAction.onUserAction(eventName, realTimeUpload, -1, -1, eventInfo, true);
		}catch(Throwable e){
			e.printStackTrace();
		}
    }
}
