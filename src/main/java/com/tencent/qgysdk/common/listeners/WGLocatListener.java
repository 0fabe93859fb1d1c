/*
 * Callback that takes a platform, an openid and the LocationRet of one location result.
 */
package com.tencent.qgysdk.common.listeners;

import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.consts.EPlatform;

public interface WGLocatListener {
	public void OnLocationRet(EPlatform eplat, String openid, LocationRet ret);
}
