// Stand-in for the MSDK sign-in SDK: the app ids given at initialisation.
package com.tencent.msdk.api;

/** Plain data; every field starts as "". */
public class MsdkBaseInfo {
    public String qqAppId = "";
    public String qqAppKey = "";
    public String wxAppId = "";
    public String offerId = "";
}
