/*
 * Maps orientation choices to ints for setRequestedOrientation; PORTRAIT and LANDSCAPE use
 * ActivityInfo constants, SENSOR uses -1.
 */
package com.tencent.tbsplus;

import android.content.pm.ActivityInfo;

public enum ScreenDir {
    SENSOR(-1),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    private int value;

    private ScreenDir(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
