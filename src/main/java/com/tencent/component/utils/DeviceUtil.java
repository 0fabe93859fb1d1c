/*
 * Gives the running device's Android API level, such as 28 on Android 9.
 */
package com.tencent.component.utils;

import android.os.Build;

public class DeviceUtil {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
