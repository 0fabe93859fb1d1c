/*
 * Callback that receives a ShareRet through OnShareNotify.
 */
package com.tencent.qgysdk.common.listeners;

import com.tencent.msdk.api.ShareRet;

public interface WGShareListener {
	public void OnShareNotify(ShareRet ret);
}
