/*
 * Receives the GroupRet that GroupCallbackDispatcher forwards from OnJoinWXGroupNotify.
 */
package com.tencent.qgysdk.common.listeners;

import com.tencent.msdk.api.GroupRet;

public interface JoinWXGroupListener {
	public void OnJoinWXGroupNotify(GroupRet groupRet);
}
