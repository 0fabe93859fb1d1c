// Stand-in for the MSDK sign-in SDK: the QQ and WeChat groups it was told of, kept in memory.
package com.tencent.msdk.api;

import android.text.TextUtils;

import com.tencent.msdk.consts.EPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * QQ groups are keyed by the game's union id (one bound group each); WeChat groups by union id,
 * with members kept as open id to room nickname. Every call gives a GroupRet; failures have flag
 * -1 and an errorCode: 2001 unbind of an unbound group, 2002 query of an unbound group, 2003 not
 * signed in on the platform, -1 anything else.
 */
final class Groups {
    private static final int QQ = EPlatform.ePlatform_QQ.val();
    private static final int WX = EPlatform.ePlatform_Weixin.val();
    /**
     * Groups live only in this process's memory and are lost when it ends, whereas with the real
     * SDK the bindings are kept by the QQ and WeChat services.
     */
    private static final Map<String, QQGroupInfo> QQ_GROUPS = new HashMap<String, QQGroupInfo>();
    private static final Map<String, Map<String, String>> WX_GROUPS =
            new HashMap<String, Map<String, String>>();

    private Groups() {
    }

    static synchronized GroupRet queryQQ(String unionid) {
        QQGroupInfo g = QQ_GROUPS.get(unionid);
        return g == null ? fail(QQ, 2002, "no group bound") : qqOk(g);
    }

    static synchronized GroupRet bindQQ(String unionid, String name, String zoneid, String sig,
                                        LoginRet user) {
        if (!signedIn(user, QQ)) {
            return fail(QQ, 2003, "not signed in with QQ");
        }
        // The signature is only checked for being non-empty, whereas the real QQ service verifies
        // it before binding.
        if (TextUtils.isEmpty(unionid) || TextUtils.isEmpty(sig)) {
            return fail(QQ, -1, "missing union id or signature");
        }
        QQGroupInfo g = new QQGroupInfo();
        g.unionid = unionid;
        g.groupName = name == null ? "" : name;
        g.zoneid = zoneid == null ? "" : zoneid;
        g.ownerOpenid = user.open_id;
        g.memberNum = "1";
        g.groupOpenid = Accounts.hex(16);
        g.groupKey = Accounts.hex(16);
        QQ_GROUPS.put(unionid, g);
        return qqOk(g);
    }

    static synchronized GroupRet unbindQQ(String groupOpenid, String unionid, LoginRet user) {
        if (!signedIn(user, QQ)) {
            return fail(QQ, 2003, "not signed in with QQ");
        }
        QQGroupInfo g = QQ_GROUPS.get(unionid);
        if (g == null || !g.groupOpenid.equals(groupOpenid)) {
            return fail(QQ, 2001, "no such group bound");
        }
        QQ_GROUPS.remove(unionid);
        return qqOk(g);
    }

    static synchronized GroupRet queryQQKey(String groupOpenid) {
        QQGroupInfo g = findQQ(groupOpenid, false);
        return g == null ? fail(QQ, -1, "unknown group") : qqOk(g);
    }

    static synchronized GroupRet joinQQ(String groupKey) {
        QQGroupInfo g = findQQ(groupKey, true);
        return g == null ? fail(QQ, -1, "unknown group key") : qqOk(g);
    }

    static synchronized GroupRet queryWX(String unionid, String openIdList) {
        Map<String, String> members = WX_GROUPS.get(unionid);
        if (members == null) {
            return fail(WX, -1, "no such group");
        }
        List<String> shown = new ArrayList<String>(members.keySet());
        if (!TextUtils.isEmpty(openIdList)) {
            shown.retainAll(Arrays.asList(openIdList.split(",")));
        }
        return wxOk(shown, members.size());
    }

    static synchronized GroupRet createWX(String unionid, String nickName, LoginRet user) {
        if (!signedIn(user, WX)) {
            return fail(WX, 2003, "not signed in with WeChat");
        }
        if (TextUtils.isEmpty(unionid) || WX_GROUPS.containsKey(unionid)) {
            return fail(WX, -1, "missing union id or group exists");
        }
        Map<String, String> members = new LinkedHashMap<String, String>();
        members.put(user.open_id, nickName == null ? "" : nickName);
        WX_GROUPS.put(unionid, members);
        return wxOk(new ArrayList<String>(members.keySet()), members.size());
    }

    static synchronized GroupRet joinWX(String unionid, String nickName, LoginRet user) {
        if (!signedIn(user, WX)) {
            return fail(WX, 2003, "not signed in with WeChat");
        }
        Map<String, String> members = WX_GROUPS.get(unionid);
        if (members == null) {
            return fail(WX, -1, "no such group");
        }
        members.put(user.open_id, nickName == null ? "" : nickName);
        return wxOk(new ArrayList<String>(members.keySet()), members.size());
    }

    private static QQGroupInfo findQQ(String value, boolean byKey) {
        for (QQGroupInfo g : QQ_GROUPS.values()) {
            if ((byKey ? g.groupKey : g.groupOpenid).equals(value)) {
                return g;
            }
        }
        return null;
    }

    private static boolean signedIn(LoginRet user, int platform) {
        return user != null && user.flag == 0 && user.platform == platform;
    }

    private static GroupRet qqOk(QQGroupInfo g) {
        GroupRet ret = new GroupRet();
        ret.platform = QQ;
        ret.qqGroupInfo = g.copy();
        return ret;
    }

    private static GroupRet wxOk(List<String> openIds, int memberNum) {
        GroupRet ret = new GroupRet();
        ret.platform = WX;
        ret.wxGroupInfo.openIdList = TextUtils.join(",", openIds);
        ret.wxGroupInfo.memberNum = String.valueOf(memberNum);
        return ret;
    }

    private static GroupRet fail(int platform, int errorCode, String desc) {
        GroupRet ret = new GroupRet();
        ret.flag = -1;
        ret.errorCode = errorCode;
        ret.desc = desc;
        ret.platform = platform;
        return ret;
    }
}
