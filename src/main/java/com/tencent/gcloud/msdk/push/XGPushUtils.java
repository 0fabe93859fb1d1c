/*
 * Clears this app's posted notifications through the system NotificationManager, skips the cancel
 * when the service is unavailable, and logs the call either way.
 */
package com.tencent.gcloud.msdk.push;

import android.app.NotificationManager;
import android.content.Context;

import com.tencent.gcloud.msdk.tools.MSDKLog;

public class XGPushUtils {

    /** Removes every notification this app shows from the notification center. */
    public static void cancelAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        MSDKLog.d("cancelAllNotifaction");
    }
}
