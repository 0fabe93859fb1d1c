// Stand-in for the GCloud MSDK push-notification result.
package com.tencent.gcloud.msdk.api.push;

import com.tencent.gcloud.msdk.api.MSDKRet;

/** A result carrying a received notification's text and its type. */
public class MSDKPushRet extends MSDKRet {

    public String notification;
    public int type;

    public MSDKPushRet(int retCode) {
        super(retCode);
    }
}
