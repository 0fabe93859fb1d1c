/*
 * Holds one upgrade-check result parsed from a JSON object whose capitalised keys, such as RetCode
 * and Url, map to fields; toString prints all eleven fields on one line.
 */
package com.tencent.qqgame.common.net.bean;

import org.json.JSONObject;

public class UpgradeInfo {

	public int retCode;
	public String retMsg;
	public long appId;	/// 游戏id
	public int upgradeType;
	public String url;	/// 下载路径
	public String md5;
	public int srcVersion; /// 游戏当前版本号
	public int destVersion; /// 最新的版本号
	public String upgradeInfo;
	public int packageFlag; /// 升级包类型
	public int packageSize; /// 升级包大小
	
	public UpgradeInfo(){}
	
	/**
	 * A null object leaves all fields at their defaults because parseFromJson returns early.
	 */
	public UpgradeInfo(JSONObject obj){
		parseFromJson(obj);
	}
	
	/**
	 * Uses the org.json opt getters, so a missing key gives 0 for numbers and an empty string for
	 * text instead of throwing. Only a null object returns false, and then every field is left
	 * unchanged.
	 */
	public boolean parseFromJson(JSONObject obj){
		if (obj == null)
			return false;
		retCode = obj.optInt("RetCode");
		retMsg = obj.optString("RetMsg");
		appId = obj.optLong("AppID");
		upgradeType = obj.optInt("UpgradeType");
		srcVersion = obj.optInt("SrcVersion");
		destVersion = obj.optInt("DestVersion");
		url = obj.optString("Url");
		md5 = obj.optString("Md5");
		packageFlag = obj.optInt("PackageFlag");
		packageSize = obj.optInt("PackageSize");
		upgradeInfo = obj.optString("UpgradeInfo");
		return true;
	}
	
	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("  RetCode = ").append(retCode)
			.append("  RetMsg = ").append(retMsg)
			.append("  AppID = ").append(appId)
			.append("  UpgradeType = ").append(upgradeType)
			.append("  Url = ").append(url)
			.append("  Md5 = ").append(md5)
			.append("  SrcVersion = ").append(srcVersion)
			.append("  DestVersion = ").append(destVersion)
			.append("  UpgradeInfo = ").append(upgradeInfo)
			.append("  PackageFlag = ").append(packageFlag)
			.append("  PackageSize = ").append(packageSize);
		return buf.toString();
	}
}
