/*
 * Callback that takes a platform, an openid and a RelationRet; it has the same signature as
 * WGRelationListener.
 */
package com.tencent.qgysdk.common.listeners;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;

public interface WGNearByListener {
	public void OnRelationRet(EPlatform eplat, String openid, RelationRet ret);
}
