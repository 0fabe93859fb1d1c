package com.tencent.qqgame.common.utils;

import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * The system's status_bar_height in pixels, 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Lets the window draw into the display cutout, so a full-screen game fills the screen.
     */
    public static void adjustForWindow(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }
}
