/*
 * Receives the GroupRet that GroupCallbackDispatcher forwards from OnBindGroupNotify.
 */
package com.tencent.qgysdk.common.listeners;

import com.tencent.msdk.api.GroupRet;

public interface BindGroupListener {
	public void OnBindGroupNotify(GroupRet groupRet);
}
