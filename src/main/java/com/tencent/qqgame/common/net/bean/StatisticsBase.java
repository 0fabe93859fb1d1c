/*
 * Shared base for statistics records: each subclass accepts one payload type in insertData and may
 * call insertBase to copy the common app, machine, notice and account sections before adding its
 * own fields. toJsonObject writes public fields by reflection, keyed by Java field name.
 */
package com.tencent.qqgame.common.net.bean;

import NewProtocol.TelreZo.HallBase;
import NewProtocol.TelreZo.HallPayload;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract class StatisticsBase implements Serializable {

	/**
	 * Subclasses redeclare uploadlogkey, hiding this one; this copy stays null, so toJsonObject
	 * skips it and writes the subclass value.
	 */
	public String uploadlogkey;
	public long dtEventTime; // 日志时间（毫秒）

	public int iAppid = 0;
	public String vAppVer;// 版本号
	public String vOsType;// 系统类型
	public String vOsVer;// 系统版本号
	public String vChannelId;// 渠道id
	public String vCoChannelId;// 联运渠道id
	
	public String vDeviceType;
	public String vImei;
	public String vScrres;
	public int iNetType;
	public String vMac;
	public String vCPU;
	public long iMem;
	public String vSDKVer;
	public String vOpenGLVer;
	public int iRootFlag;
	
	public String vQimei;
	public String vUuid;
	public long iPvid;
	public String vUserIP;
	
	public String iQQOpenid;
	public long iSYBId;
	public long iUin;
	public String vWechatId;
	

	/**
	 * A null base returns false with nothing changed; otherwise each section is copied only if
	 * present, missing sections keep their prior values, and dtEventTime is set to the current
	 * time.
	 */
	protected boolean insertBase(HallBase base) {
		if (null != base) {
			if (null != base.item) {
				iAppid = base.item.appId;
				vAppVer = base.item.appVer;
				vOsType = base.item.osType;
				vOsVer = base.item.osVer;
				vChannelId = base.item.channelId;
				vCoChannelId = base.item.coChannelId;
			}
			if (null != base.machine) {
				vDeviceType = base.machine.deviceType;
				vImei = base.machine.imei;
				vScrres = base.machine.scrres;
				iNetType = base.machine.netType;
				vMac = base.machine.mac;
				vCPU = base.machine.cpu;
				iMem = base.machine.mem;
				vSDKVer = base.machine.sdkVer;
				vOpenGLVer = base.machine.openGLVer;
				iRootFlag = base.machine.rootFlag;
			}
			if (null != base.notice) {
				vQimei = base.notice.qimei;
				vUuid = base.notice.uuid;
				iPvid = base.notice.pvid;
				vUserIP = base.notice.userIp;
			}
			if (null != base.account) {
				iQQOpenid = base.account.qqOpenId;
				iSYBId = base.account.sybId;
				iUin = base.account.uin;
				vWechatId = base.account.wechatId;
			}
			dtEventTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	// 只输出非空且不为整数0的公有字段，全部为空时返回null
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		boolean hasData = false;
		// getFields includes inherited public fields. Long fields such as dtEventTime and iUin box
		// to Long, not Integer, so they are written even when 0. A field whose read throws is
		// skipped.
		for (Field f : this.getClass().getFields()) {
			try {
				Object value = f.get(this);
				if(null != value){
					if(value instanceof Integer){
						if((Integer)value == 0){
							continue;
						}
					}
					hasData = true;
					obj.put(f.getName(), value);
				}
			} catch (Exception e) {
			}
		}
		if(hasData){
			return obj;
		}
		return null;
	}

	public abstract boolean insertData(HallPayload payload);
}
