package com.tencent.baselibrary.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Signatures for the QQ group calls: the lowercase hex MD5 of the arguments joined by "_" in the
 * order given. null when any argument is empty.
 */
public class SignUtil {

    public static String createBindSig(String openId, String appId, String appKey, String groupId, String zoneId) {
        return md5Joined(openId, appId, appKey, groupId, zoneId);
    }

    public static String createSig(String timestamp, String appKey, String appSecret, int encode) {
        return md5Joined(timestamp, appKey, appSecret, String.valueOf(encode));
    }

    private static String md5Joined(String... parts) {
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                return null;
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(TextUtils.join("_", parts).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }
}
