// Stand-in for the MSDK sign-in SDK: its tools logger.
package com.tencent.msdk.tools;

import android.util.Log;

/** Logs through android.util.Log under the tag "MSDK"; a null message is logged as "null". */
public class Logger {

    private static final String TAG = "MSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
