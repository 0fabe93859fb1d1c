/*
 * Receives the GroupRet that GroupCallbackDispatcher forwards from OnQueryQQGroupKeyNotify.
 */
package com.tencent.qgysdk.common.listeners;

import com.tencent.msdk.api.GroupRet;

public interface QueryQQGroupKeyListener {
	public void OnQueryQQGroupKeyNotify(GroupRet groupRet);
}
