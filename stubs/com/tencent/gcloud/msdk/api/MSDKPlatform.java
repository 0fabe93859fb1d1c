// Stand-in for the GCloud MSDK platform entry point (only the current activity).
package com.tencent.gcloud.msdk.api;

import android.app.Activity;

/**
 * Gives the activity MSDK was initialized with. There is no initialize() here, because no caller
 * uses one; the activity is kept in the private static field {@code sActivity}, which is null
 * until a test sets it (by reflection).
 */
public class MSDKPlatform {

    private static volatile Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }
}
