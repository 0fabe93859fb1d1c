// Stand-in for the GCloud MSDK logger.
package com.tencent.gcloud.msdk.tools;

import android.util.Log;

/** Logs through android.util.Log under the tag "MSDK"; a null message is logged as "null". */
public class MSDKLog {

    private static final String TAG = "MSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
