// Stand-in for the MSDK sign-in SDK: a WeChat group made for the game.
package com.tencent.msdk.api;

/** Plain data; every field starts as "". openIdList is the members' open ids joined by ','. */
public class WXGroupInfo {
    public String openIdList = "";
    public String memberNum = "";
    public String chatRoomURL = "";
}
