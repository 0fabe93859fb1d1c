// Stand-in for the MSDK sign-in SDK: the outcome of a QQ or WeChat group call.
package com.tencent.msdk.api;

/**
 * flag 0 means success; otherwise errorCode tells why. platform is the EPlatform value of the
 * call. The group info getters never return null (an empty info when there is none).
 */
public class GroupRet {
    public int flag;
    public int errorCode;
    public String desc = "";
    public int platform;
    QQGroupInfo qqGroupInfo = new QQGroupInfo();
    WXGroupInfo wxGroupInfo = new WXGroupInfo();

    public QQGroupInfo getQQGroupInfo() {
        return qqGroupInfo;
    }

    public WXGroupInfo getWXGroupInfo() {
        return wxGroupInfo;
    }

    @Override
    public String toString() {
        return "GroupRet{flag=" + flag + ", errorCode=" + errorCode + ", desc=" + desc
                + ", platform=" + platform + "}";
    }
}
