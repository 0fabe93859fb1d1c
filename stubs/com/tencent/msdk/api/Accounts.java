// Stand-in for the MSDK sign-in SDK: the local accounts and the current login record.
package com.tencent.msdk.api;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One local account per platform; its open id is made on first sign-in and kept for the process.
 * Each sign-in makes fresh tokens valid for 30 days.
 */
final class Accounts {
    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 3600;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Integer, String> OPEN_IDS = new HashMap<Integer, String>();

    /** The signed-in record, or null when signed out. */
    private static LoginRet current;

    private Accounts() {
    }

    static synchronized LoginRet current() {
        return current;
    }

    /** Signs in openId on platform (the platform's local account when openId is empty). */
    static synchronized LoginRet signIn(EPlatform platform, String openId) {
        if (openId == null || openId.isEmpty()) {
            openId = OPEN_IDS.get(platform.val());
            if (openId == null) {
                openId = hex(16);
                OPEN_IDS.put(platform.val(), openId);
            }
        }
        long expiration = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
        LoginRet ret = new LoginRet();
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = openId;
        ret.pf = platform == EPlatform.ePlatform_QQ ? "local_qq" : "local_wx";
        ret.pf_key = hex(16);
        if (platform == EPlatform.ePlatform_QQ) {
            ret.token.add(new TokenRet(1, hex(16), expiration));
            ret.token.add(new TokenRet(2, hex(16), expiration));
        } else {
            ret.token.add(new TokenRet(3, hex(16), expiration));
        }
        current = ret;
        return copy(ret);
    }

    static synchronized void signOut() {
        current = null;
    }

    static LoginRet copy(LoginRet from) {
        LoginRet to = new LoginRet();
        to.copyFrom(from);
        return to;
    }

    /** The profile of the signed-in local account. */
    static PersonInfo person(LoginRet record) {
        PersonInfo p = new PersonInfo();
        p.openId = record.open_id;
        p.nickName = record.platform == EPlatform.ePlatform_QQ.val() ? "QQ player" : "WeChat player";
        p.lang = Locale.getDefault().toString();
        return p;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02X", x & 0xff));
        }
        return sb.toString();
    }
}
