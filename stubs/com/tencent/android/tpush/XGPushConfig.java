// Stand-in for the XG push SDK's configuration.
package com.tencent.android.tpush;

import android.content.Context;

/** Keeps the settings it is given; nothing in this build reads them back. */
public class XGPushConfig {

    private static boolean debug;
    private static boolean huaweiDebug;
    private static boolean fcmPush;
    private static boolean otherPush;
    private static String miPushAppId;
    private static String miPushAppKey;
    private static String mzPushAppId;
    private static String mzPushAppKey;
    private static long accessId;
    private static String accessKey;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void setHuaweiDebug(boolean enable) {
        huaweiDebug = enable;
    }

    public static void enableFcmPush(Context context, boolean enable) {
        fcmPush = enable;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void setMzPushAppId(Context context, String appId) {
        mzPushAppId = appId;
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        mzPushAppKey = appKey;
    }

    public static void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static void setAccessKey(Context context, String key) {
        accessKey = key;
    }
}
