// Stand-in for the MSDK sign-in SDK: the app was started (woken up) by QQ or WeChat.
package com.tencent.msdk.api;

import java.util.Vector;

/**
 * flag 0: the wake-up fits the current state; 3003: another account than the signed-in one sent
 * it. extInfo holds the wake-up intent's string extras.
 */
public class WakeupRet {
    public int flag;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String country = "";
    public String lang = "";
    public String media_tag_name = "";
    public String messageExt = "";
    public Vector<KVPair> extInfo = new Vector<KVPair>();

    @Override
    public String toString() {
        return "flag=" + flag + ";desc=" + desc + ";platform=" + platform + ";open_id=" + open_id
                + ";media_tag_name=" + media_tag_name + ";messageExt=" + messageExt + ";";
    }

    /** toString() followed by each extInfo pair as "key=value;"; null when extInfo is null. */
    public String toStringWithExtInfo() {
        if (extInfo == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(toString());
        for (KVPair p : extInfo) {
            sb.append(p.key).append('=').append(p.value).append(';');
        }
        return sb.toString();
    }

    /** Like toStringWithExtInfo(), but never null. */
    public String toLogString() {
        String s = toStringWithExtInfo();
        return s != null ? s : toString();
    }
}
