// Stand-in for the GCloud MSDK result object passed to plugin callbacks.
package com.tencent.gcloud.msdk.api;

/** A plain result: status code, the third party's raw code, a message, a method ID and extra JSON. */
public class MSDKRet {

    public int methodNameID;
    public int retCode;
    /** The third party's (push SDK's) own code, kept next to the MSDK status. */
    public int thirdCode;
    public String retMsg;
    public String extraJson;

    public MSDKRet(int retCode) {
        this.retCode = retCode;
    }

    public MSDKRet(int methodNameID, int retCode) {
        this.methodNameID = methodNameID;
        this.retCode = retCode;
    }

    public MSDKRet(int retCode, int thirdCode, String retMsg) {
        this.retCode = retCode;
        this.thirdCode = thirdCode;
        this.retMsg = retMsg;
    }
}
