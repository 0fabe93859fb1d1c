// Stand-in for the MSDK sign-in SDK: the shared environment holding the WeChat API object.
package com.tencent.msdk.framework;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/** One process-wide instance. wxApi is null until the app creates and stores one. */
public class MSDKEnv {

    private static final MSDKEnv INSTANCE = new MSDKEnv();

    public IWXAPI wxApi;

    private MSDKEnv() {
    }

    public static MSDKEnv getInstance() {
        return INSTANCE;
    }
}
