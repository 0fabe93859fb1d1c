// Stand-in for the Midas billing SDK: its entry point; nothing can be paid through it.
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;

/**
 * Keeps the environment for its log (sEnv). Every launchPay answers "not paid" (resultCode -1)
 * later on the main looper.
 */
public class APMidasPayAPI {
    private static final String TAG = "Midas";
    private static final int NOT_PAID = -1;

    private static String sEnv = "release";
    private static boolean sLogEnable;

    public static synchronized void setEnv(String env) {
        sEnv = env;
    }

    public static synchronized void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }

    public static synchronized void init(Context context, APMidasBaseRequest request) {
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request,
                                 final IAPMidasPayCallBack callBack) {
        synchronized (APMidasPayAPI.class) {
            if (sLogEnable) {
                Log.d(TAG, "launchPay in " + sEnv + ": not paid (billing is not available)");
            }
        }
        if (callBack == null) {
            return;
        }
        final APMidasResponse response = new APMidasResponse();
        response.resultCode = NOT_PAID;
        response.resultMsg = "not paid: billing is not available";
        new Handler(Looper.getMainLooper()).post(() -> callBack.MidasPayCallBack(response));
    }
}
