// Stand-in for the MSDK sign-in SDK: its core object, holding the activity it was initialized with.
package com.tencent.msdk;

import android.app.Activity;
import android.content.Context;

import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.framework.mlog.MLog;

import java.util.Map;

/**
 * One process-wide instance. getActivity() and getContext() are null until Initialized runs, and
 * stay set afterwards. The handler calls do nothing.
 */
public class WeGame {
    /** EPlatform values of QQ and WeChat, as LoginRet.platform carries them. */
    public static final int WXPLATID = 1;
    public static final int QQPLATID = 2;

    private static final WeGame INSTANCE = new WeGame();

    /** The Midas offer id from MsdkBaseInfo; "" before initialisation. */
    public String offerId = "";

    private Activity activity;

    private WeGame() {
    }

    public static WeGame getInstance() {
        return INSTANCE;
    }

    /** Called by WGPlatform.Initialized. A null baseInfo keeps the ids as they were. */
    public void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
        this.activity = activity;
        if (baseInfo != null) {
            offerId = baseInfo.offerId == null ? "" : baseInfo.offerId;
        }
        MLog.i("WeGame Initialized with " + (activity == null ? null : activity.getLocalClassName()));
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public void handlerOnPause() {
    }

    public void handlerOnResume() {
    }

    public void handlerOnStop() {
    }

    /** The activity reference is kept. */
    public void handlerOnDestroy(Activity activity) {
    }

    /** Logs the event; nothing is sent anywhere. */
    public void reportFunction(boolean success, String name, Map<String, String> params) {
        MLog.d("report " + name + " success=" + success + " params=" + params);
    }
}
