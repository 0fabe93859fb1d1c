/*
 * Callback that receives a LoginRet through OnLoginNotify.
 */
package com.tencent.qgysdk.common.listeners;

import com.tencent.msdk.api.LoginRet;

public interface WGLoginListener {
	public void OnLoginNotify(LoginRet loginRet);
}
