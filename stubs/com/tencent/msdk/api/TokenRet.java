// Stand-in for the MSDK sign-in SDK: one token of a login record.
package com.tencent.msdk.api;

/**
 * type 1 is the QQ access token, 2 the QQ pay token, 3 the WeChat access token. expiration is in
 * epoch seconds.
 */
public class TokenRet {
    public int type;
    public String value = "";
    public long expiration;

    public TokenRet() {
    }

    TokenRet(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }

    TokenRet copy() {
        return new TokenRet(type, value, expiration);
    }
}
