/*
 * Receives the GroupRet that GroupCallbackDispatcher forwards from OnCreateWXGroupNotify.
 */
package com.tencent.qgysdk.common.listeners;

import com.tencent.msdk.api.GroupRet;

public interface CreateWXGroupListener {
	public void OnCreateWXGroupNotify(GroupRet groupRet);
}
