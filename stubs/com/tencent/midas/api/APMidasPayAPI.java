// Stand-in for the Midas billing SDK: its entry point; nothing can be paid through it.
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the environment, the init request and every launched request in private statics (sEnv,
 * sInitRequest, sLaunched). Every launchPay answers "not paid" (resultCode -1) later on the main
 * looper.
 */
public class APMidasPayAPI {
    private static final String TAG = "Midas";
    private static final int NOT_PAID = -1;

    private static String sEnv = "release";
    private static boolean sLogEnable;
    private static Context sContext;
    private static APMidasBaseRequest sInitRequest;
    private static final List<APMidasBaseRequest> sLaunched = new ArrayList<APMidasBaseRequest>();

    public static synchronized void setEnv(String env) {
        sEnv = env;
    }

    public static synchronized void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }

    public static synchronized void init(Context context, APMidasBaseRequest request) {
        sContext = context == null ? null : context.getApplicationContext();
        sInitRequest = request;
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request,
                                 final IAPMidasPayCallBack callBack) {
        synchronized (APMidasPayAPI.class) {
            sLaunched.add(request);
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
