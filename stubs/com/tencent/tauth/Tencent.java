// Stand-in for the QQ SDK: shares to QQ and Qzone, answering the listener; nothing leaves the app.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Each share keeps a copy of its params in the private static lists sQQShares or sQzoneShares, and
 * answers its listener later on the main looper: onComplete with {"ret":0} when QQ
 * (com.tencent.mobileqq) is installed, onError(-1, ...) when it is not.
 */
public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final List<Bundle> sQQShares = new ArrayList<Bundle>();
    private static final List<Bundle> sQzoneShares = new ArrayList<Bundle>();

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(sQQShares, activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(sQzoneShares, activity, params, listener);
    }

    /** Shares are answered directly, so no activity result belongs to this SDK: false. */
    public static boolean onActivityResultData(int requestCode, int resultCode,
                                               Intent data, IUiListener listener) {
        return false;
    }

    private void share(List<Bundle> record, Activity activity, Bundle params,
                       final IUiListener listener) {
        synchronized (Tencent.class) {
            record.add(params == null ? new Bundle() : new Bundle(params));
        }
        final boolean installed = isQQInstalled(activity != null ? activity : context);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (installed) {
                listener.onComplete(okResponse());
            } else {
                listener.onError(new UiError(-1, "QQ is not installed"));
            }
        });
    }

    private static boolean isQQInstalled(Context c) {
        if (c == null) {
            return false;
        }
        try {
            c.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static JSONObject okResponse() {
        JSONObject o = new JSONObject();
        try {
            o.put("ret", 0);
        } catch (JSONException e) {
            // cannot happen for a literal key
        }
        return o;
    }
}
