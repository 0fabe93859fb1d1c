// Stand-in for the MSDK sign-in SDK: the outcome of a share.
package com.tencent.msdk.api;

/** flag 0 means shared; any other value is a failure. */
public class ShareRet {
    public int flag;
    public String desc = "";
    public int platform;

    @Override
    public String toString() {
        return "ShareRet{flag=" + flag + ", desc=" + desc + ", platform=" + platform + "}";
    }
}
