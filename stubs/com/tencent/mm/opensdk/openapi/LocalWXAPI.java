// Stand-in for the WeChat SDK: the API object, answering shares through the MSDK stand-in.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.msdk.api.WGPlatform;

import java.util.ArrayList;
import java.util.List;

/** Made by WXAPIFactory; not part of the SDK's API. */
class LocalWXAPI implements IWXAPI {
    private static final String WX_PACKAGE = "com.tencent.mm";

    private final Context context;
    private final String appId;
    private final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

    LocalWXAPI(Context context, String appId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Keeps req; the answer is an intent handed to WGPlatform.handleCallback (see Callbacks). */
    @Override
    public boolean sendReq(SendMessageToWX.Req req) {
        synchronized (sent) {
            sent.add(req);
        }
        // Nothing opens WeChat here: the reply is made up in this stub from whether the package is
        // installed, whereas the real SDK hands the request to the WeChat app, which answers
        // later.
        final boolean installed = isWXAppInstalled();
        final Intent answer = new Intent();
        answer.putExtra("wx_share_err_code", installed ? 0 : -1);
        answer.putExtra("wx_share_err_str", installed ? "" : "WeChat is not installed");
        new Handler(Looper.getMainLooper()).post(() -> WGPlatform.handleCallback(answer));
        return installed;
    }
}
