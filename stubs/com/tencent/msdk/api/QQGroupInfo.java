// Stand-in for the MSDK sign-in SDK: a QQ group bound to the game.
package com.tencent.msdk.api;

/** Plain data; every field starts as "". unionid is the game's own group (guild) id. */
public class QQGroupInfo {
    public String groupName = "";
    public String fingerMemo = "";
    public String memberNum = "";
    public String maxNum = "";
    public String ownerOpenid = "";
    public String unionid = "";
    public String zoneid = "";
    public String adminOpenids = "";
    public String groupOpenid = "";
    public String groupKey = "";

    QQGroupInfo copy() {
        QQGroupInfo c = new QQGroupInfo();
        c.groupName = groupName;
        c.fingerMemo = fingerMemo;
        c.memberNum = memberNum;
        c.maxNum = maxNum;
        c.ownerOpenid = ownerOpenid;
        c.unionid = unionid;
        c.zoneid = zoneid;
        c.adminOpenids = adminOpenids;
        c.groupOpenid = groupOpenid;
        c.groupKey = groupKey;
        return c;
    }
}
