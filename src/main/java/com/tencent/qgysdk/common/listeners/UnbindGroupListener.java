/*
 * Receives the GroupRet that GroupCallbackDispatcher forwards from OnUnbindGroupNotify.
 */
package com.tencent.qgysdk.common.listeners;

import com.tencent.msdk.api.GroupRet;

public interface UnbindGroupListener {
	public void OnUnbindGroupNotify(GroupRet groupRet);
}
