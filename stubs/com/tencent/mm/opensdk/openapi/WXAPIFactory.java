// Stand-in for the WeChat SDK: makes the API object.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * The object made keeps every request sent (private list "sent") and answers each one later on
 * the main looper through WGPlatform.handleCallback, so the MSDK observer gets OnShareNotify:
 * flag 0 when WeChat (com.tencent.mm) is installed, -1 when it is not.
 */
public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context, appId);
    }
}
