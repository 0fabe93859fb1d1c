// Stand-in for the MSDK sign-in SDK: a login result / the current login record.
package com.tencent.msdk.api;

import com.tencent.msdk.consts.EPlatform;

import java.util.Vector;

/** flag 0 means signed in; platform is an EPlatform value. Strings start as "", never null. */
public class LoginRet {
    public int flag;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public Vector<TokenRet> token = new Vector<TokenRet>();

    /** The value of the first token of this type, or "" when there is none. */
    public String getTokenByType(int type) {
        for (TokenRet t : token) {
            if (t.type == type) {
                return t.value;
            }
        }
        return "";
    }

    /** Type 1 on QQ, type 3 on WeChat, "" otherwise. */
    public String getAccessToken() {
        if (platform == EPlatform.ePlatform_QQ.val()) {
            return getTokenByType(1);
        } else if (platform == EPlatform.ePlatform_Weixin.val()) {
            return getTokenByType(3);
        }
        return "";
    }

    public String toLogStr() {
        return "LoginRet{flag=" + flag + ", desc=" + desc + ", platform=" + platform
                + ", open_id=" + open_id + ", pf=" + pf + ", tokens=" + token.size() + "}";
    }

    @Override
    public String toString() {
        return toLogStr();
    }

    /** Copies every field of from into this, tokens included. */
    void copyFrom(LoginRet from) {
        flag = from.flag;
        desc = from.desc;
        platform = from.platform;
        open_id = from.open_id;
        pf = from.pf;
        pf_key = from.pf_key;
        token = new Vector<TokenRet>();
        for (TokenRet t : from.token) {
            token.add(t.copy());
        }
    }
}
