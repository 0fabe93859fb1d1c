/*
 * Process-wide holder for the latest AppVersionInfo, created lazily by getInstance with
 * double-checked locking on a volatile field, so only one instance is published.
 */
package com.tencent.qqgame.common.upgrade;

import NewProtocol.TelreZo.AppVersionInfo;

import com.tencent.qqgame.common.net.NetCallBack;

public class UpgradeManager {
	private static volatile UpgradeManager instance = null;

	private UpgradeManager() {
		resetState();
	}

	public static UpgradeManager getInstance() {
		if (instance == null) {
			synchronized (UpgradeManager.class) {
				if (instance == null) {
					instance = new UpgradeManager();
				}
			}
		}
		return instance;
	}
	
		
	private AppVersionInfo upgradeRsp = null;
	private boolean hasPendingUpdate = false;
	private boolean isRunning = false;

	private NetCallBack callback = null; 
	
	/**
	 * Clears the stored response, the pending flag and the callback, but leaves isRunning as it
	 * is.
	 */
	private void resetState() {
		upgradeRsp = null;
		hasPendingUpdate = false;
		callback = null;
	}
	
	
	public AppVersionInfo getUpgradeRsp() {
		return upgradeRsp;
	}
	/**
	 * Neither this setter nor getUpgradeRsp takes a lock, unlike instance creation.
	 */
	public void setUpgradeRsp(AppVersionInfo upgradeRsp) {
		this.upgradeRsp = upgradeRsp;
	}
	

}
