// Stand-in for the Beacon analytics SDK: logs the events it is told of, sends nothing.
package com.tencent.beacon.event;

import android.util.Log;

import java.util.Map;

/** Each event is logged under the tag "Beacon". */
public class UserAction {

    private static final String TAG = "Beacon";

    /** Logs the event and returns true (taken). */
    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean realTime) {
        Log.i(TAG, eventName + " success=" + isSucceed + " params=" + params);
        return true;
    }
}
