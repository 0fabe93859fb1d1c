/*
 * Receives the GroupRet that GroupCallbackDispatcher forwards from OnQueryGroupInfoNotify.
 */
package com.tencent.qgysdk.common.listeners;

import com.tencent.msdk.api.GroupRet;

public interface QueryGroupInfoListener {
	public void OnQueryGroupInfoNotify(GroupRet groupRet);
}
