/*
 * Wire form of a resolve request, with tags 0 to 9. It carries protocol version, app key, origin
 * domains, client identity, app version, network type, operator and APN name, plus an optional
 * extra map. Tags 0 to 2 are read with flag true, and the rest use flag false.
 */
package com.tencent.halley.scheduler.protocol;

import com.tencent.halley.scheduler.wup.JceStruct;
import com.tencent.halley.scheduler.wup.JceInputStream;
import com.tencent.halley.scheduler.wup.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DispRequest extends JceStruct {

	public String version = ""; // 协议版本号
	public String appKey = ""; // 产品key
	public ArrayList<String> origins = null;// 原始域名
	public String uuid = ""; // 用户标识
	public String appVersionName = ""; // app版本名
	public int appVersionCode = 0; // app版本号
	public int netType = 0; // 网络类型
	public int operator = 0; // 运营商类型
	public String apnName = ""; // APN名称
	public Map<String, String> extra = null; // 额外的配置信息

	public DispRequest() {
	}

	public DispRequest(String version, String appKey, ArrayList<String> origins, String uuid, String appVersionName,
			int appVersionCode, int netType, int operator, String apnName, Map<String, String> extra) {
		this.version = version;
		this.appKey = appKey;
		this.origins = origins;
		this.uuid = uuid;
		this.appVersionName = appVersionName;
		this.appVersionCode = appVersionCode;
		this.netType = netType;
		this.operator = operator;
		this.apnName = apnName;
		this.extra = extra;
	}

	@Override
	public void readFrom(JceInputStream input) {
		version = input.readString(0, true);
		appKey = input.readString(1, true);
		// Template for the origins list: one empty string as the sample element, created once and
		// shared through a static field.
		if (cache_origins == null) {
			cache_origins = new ArrayList<String>();
			cache_origins.add("");
		}
		origins = (ArrayList<String>) input.read((Object) cache_origins, 2, true);
		uuid = input.readString(3, false);
		appVersionName = input.readString(4, false);
		appVersionCode = input.read(appVersionCode, 5, false);
		netType = input.read(netType, 6, false);
		operator = input.read(operator, 7, false);
		apnName = input.readString(8, false);
		if (cache_extra == null) {
			cache_extra = new HashMap<String, String>();
			cache_extra.put("", "");
		}
		extra = (Map<String, String>) input.read((Object) cache_extra, 9, false);
	}

	@Override
	public void writeTo(JceOutputStream output) {
		// version, appKey and origins at tags 0 to 2 are written without a null check, while uuid,
		// appVersionName, apnName and extra are skipped when null. The three ints at tags 5 to 7
		// are always written, even though readFrom reads them with flag false.
		output.write(version, 0);
		output.write(appKey, 1);
		output.write(origins, 2);
		if (null != uuid) {
			output.write(uuid, 3);
		}
		if (null != appVersionName) {
			output.write(appVersionName, 4);
		}
		output.write(appVersionCode, 5);
		output.write(netType, 6);
		output.write(operator, 7);
		if (null != apnName) {
			output.write(apnName, 8);
		}
		if (null != extra) {
			output.write(extra, 9);
		}
	}

	static ArrayList<String> cache_origins;
	static Map<String, String> cache_extra;

}
