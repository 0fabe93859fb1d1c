// Stand-in for the GCloud MSDK native-library helper.
package com.tencent.gcloud.msdk.tools;

/** There is no native library in this build: loadSO only logs, once. */
public class NDKHelper {

    private static boolean sLoaded;

    public static synchronized void loadSO() {
        if (!sLoaded) {
            sLoaded = true;
            MSDKLog.d("NDKHelper.loadSO: no native library to load");
        }
    }
}
