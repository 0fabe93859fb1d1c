// Stand-in for the MSDK sign-in SDK: one person of a relation (profile) answer.
package com.tencent.msdk.remote.api;

/** Plain data; every field starts as "". */
public class PersonInfo {
    public String openId = "";
    public String nickName = "";
    public String gender = "";
    public String country = "";
    public String province = "";
    public String city = "";
    public String gpsCity = "";
    public String lang = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
}
