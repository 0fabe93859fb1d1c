// Stand-in for the XG push SDK's configuration.
package com.tencent.android.tpush;

import android.content.Context;

/** Takes the settings it is given; nothing in this build reads them back. */
public class XGPushConfig {

    public static void enableDebug(Context context, boolean enable) {
    }

    public static void setHuaweiDebug(boolean enable) {
    }

    public static void enableFcmPush(Context context, boolean enable) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setMzPushAppId(Context context, String appId) {
    }

    public static void setMzPushAppKey(Context context, String appKey) {
    }

    public static void setAccessId(Context context, long id) {
    }

    public static void setAccessKey(Context context, String key) {
    }
}
