/*
 * Holds process-wide client and device identifiers in static fields, most filled once at class
 * load from the build and the app environment; only the device id is resolved lazily.
 */
package com.tencent.qqgame.common.device;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.AppEnvironment;
import com.tencent.qqgame.common.utils.DeviceInfoUtil;

public class DeviceInfo {

    public static String sdkKey = AppEnvironment.getInstance().getVersionName();

    public static String platformId = AppEnvironment.getInstance()
            .getVersionCodeText();

    public static short clientType = 3;

    public static short protocolVersion = 5;

    /**
     * android os version
     */
    public static String osVersion = android.os.Build.VERSION.RELEASE;

    private static String cachedValueF = "";

    /**
     * The three build values are joined with percent signs, so brand "x", manufacturer "y" and
     * model "z" give "x%y%z".
     */
    private static String deviceModel = android.os.Build.BRAND + "%"
            + android.os.Build.MANUFACTURER + "%" + android.os.Build.MODEL;

    private static String cachedChannel = "";

    private static String cachedDeviceId = "";

    private static String cachedUserId = "";

    private static String cachedToken = "";

    private static String cachedSessionKey = "";

    private static String cachedLogFlag = "0";

    public static String getDeviceId() {
        // The MAC-address lookup is repeated on every call until it yields a non-empty value;
        // after that the cached value is returned.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = DeviceInfoUtil.getMacAddress();
        }
        return cachedDeviceId;
    }

    public static String getChannelId() {
        return AppEnvironment.getInstance().getExpireFlag();
    }
}
