// Stand-in for the MSDK sign-in SDK: one key/value of a wake-up's extra info.
package com.tencent.msdk.api;

/** Plain data. */
public class KVPair {
    public String key = "";
    public String value = "";

    public KVPair() {
    }

    KVPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
