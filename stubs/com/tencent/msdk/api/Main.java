// Stand-in for the MSDK sign-in SDK: posting answers to the main looper, asking what is installed.
package com.tencent.msdk.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;

/** Helpers of the stand-in, not part of its API. */
final class Main {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String WX_PACKAGE = "com.tencent.mm";

    private Main() {
    }

    /** Runs r later on the main thread, as the SDK answers after the call has returned. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The activity WeGame holds, else the running application; null when neither exists. */
    static Context context() {
        Context c = WeGame.getInstance().getContext();
        if (c != null) {
            return c;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the package manager knows the app of QQ or WeChat; false for other platforms. */
    static boolean isInstalled(EPlatform platform) {
        String pkg = platform == EPlatform.ePlatform_QQ ? QQ_PACKAGE
                : platform == EPlatform.ePlatform_Weixin ? WX_PACKAGE : null;
        Context c = context();
        if (pkg == null || c == null) {
            return false;
        }
        try {
            c.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
