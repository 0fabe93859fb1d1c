// Stand-in for the MSDK sign-in SDK: its internal logger.
package com.tencent.msdk.framework.mlog;

import android.util.Log;

/** Logs through android.util.Log under the tag "MSDK"; a null message is logged as "null". */
public class MLog {

    private static final String TAG = "MSDK";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
