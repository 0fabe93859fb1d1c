/*
 * Implements the MSDK push interface on top of the push SDK. The constructor reads app
 * configuration and applies debug mode, the FCM switch, vendor channels and access credentials;
 * each request method then checks the application context before calling XGPushManager. Register,
 * bind-account and delete-account pass an MSDKIOperatePushCallback that reports the outcome under
 * the caller's seqID. Unregister and the tag calls instead put the seqID into the static
 * mSeqIDSparseArray, keyed by method ID, so that MSDKXGPushReceiver can report the later broadcast
 * result. If construction ran before MSDKPlatform had an activity, mCurContext stays null: every
 * request then reports error 17 at once, except the local-notification methods, which only log.
 */
package com.tencent.gcloud.msdk.push;

import android.content.Context;
import android.util.SparseArray;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.push.MSDKLocalNotification;
import com.tencent.gcloud.msdk.core.push.PushInterface;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

import org.json.JSONObject;

public class XGPush implements PushInterface {

    /** 腾讯信鸽插件汇报接口 */
    private final String MSDK_XG_PUSH_REPORT_TYPE = "XGPush";

    /**
     * Holds the application context rather than the activity; it is null when the object was built
     * before initialization, and every method checks it before using the SDK.
     */
    private Context mCurContext;
    /**
     * Static so the receiver can read it without a reference to this object. Each method ID holds
     * one seqID, so a second unregister or tag call made before its broadcast arrives replaces the
     * first seqID.
     */
    final static SparseArray<String> mSeqIDSparseArray = new SparseArray<>();

    public XGPush() {

        // Returning early leaves every SDK setting below unapplied and mCurContext null for the
        // object's whole life.
        if (MSDKPlatform.getActivity() != null) {
            mCurContext = MSDKPlatform.getActivity().getApplicationContext();
        } else {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            return;
        }

        // get debug configure, default is false
        boolean isDebug = IT.getDebugConfig("XG", false);
        // The same debug flag later turns on vendor debug, which is only ever switched on here,
        // never off.
        XGPushConfig.enableDebug(mCurContext, isDebug);
        MSDKLog.d("enableDebug : " + isDebug);

        // get fcm configure, default is enable
        boolean isFcmEnable = IT.getConfig("XG_FCM_ENABLE", true);
        XGPushConfig.enableFcmPush(mCurContext, isFcmEnable);
        MSDKLog.d("enableFcmPush : " + isFcmEnable);

        // set when any vendor channel below is configured
        boolean channelFlag = false;

        // get huawei configure, default is enable
        // 华为推送，如果有真实的appid才执行
        boolean isHuaWeiEnable = IT.getConfig("XG_HUAWEI_ENABLE", true);
        // This vendor's app ID is read through IT.Meta rather than IT.getConfig; with the empty
        // default, the channel stays off when the entry is missing.
        String huaWeiPushAppId = IT.Meta.readFromAppLN(mCurContext, "com.huawei.hms.client.appid", "");
        if (isHuaWeiEnable && !IT.isEmpty(huaWeiPushAppId)) {
            MSDKLog.d("huawei push app id : " + huaWeiPushAppId);
            if (isDebug) {
                XGPushConfig.setHuaweiDebug(true);
            }
            channelFlag = true;
        }

        // get xiaomi configure, default is enable
        // 小米推送，如果有真实的appid和key才执行
        boolean isXiaomiEnable = IT.getConfig("XG_XIAOMI_ENABLE", true);
        String xgPushMiId = IT.getConfig("XG_XIAOMI_APP_ID", "");
        String xgPushMiKey = IT.getConfig("XG_XIAOMI_APP_KEY", "");
        // A channel counts only when it is enabled and both its ID and its key are non-empty;
        // otherwise nothing is set for it and channelFlag is left unchanged.
        if (isXiaomiEnable && !IT.isEmpty(xgPushMiId) && !IT.isEmpty(xgPushMiKey)) {
            XGPushConfig.setMiPushAppId(mCurContext, xgPushMiId);
            XGPushConfig.setMiPushAppKey(mCurContext, xgPushMiKey);
            MSDKLog.d("xiaomi push enabled : " + xgPushMiId);
            channelFlag = true;
        }

        // get meizu flyme configure, default is enable
        // 魅族推送，如果有真实的appid和key才执行
        boolean isMeiZuFlymeEnable = IT.getConfig("XG_FLYME_ENABLE", true);
        String mzAppId = IT.getConfig("XG_FLYME_APP_ID", "");
        String mzAppKey = IT.getConfig("XG_FLYME_APP_KEY", "");
        if (isMeiZuFlymeEnable && !IT.isEmpty(mzAppId) && !IT.isEmpty(mzAppKey)) {
            XGPushConfig.setMzPushAppId(mCurContext, mzAppId);
            XGPushConfig.setMzPushAppKey(mCurContext, mzAppKey);
            MSDKLog.d("meizu flyme push enabled : " + mzAppId);
            channelFlag = true;
        }

        // other channel, enabled by default when a vendor channel is configured
        boolean isOtherEnable = IT.getConfig("XG_OTHER_ENABLE", channelFlag);
        // The other-push switch defaults to whether any vendor channel above was configured, e.g.
        // with no vendor IDs it is false unless XG_OTHER_ENABLE is explicitly true.
        XGPushConfig.enableOtherPush(mCurContext, isOtherEnable);
        MSDKLog.d("enableOtherPush : " + isOtherEnable);
        // get access id and key, default is 0 and empty
        long accessId = IT.getConfig("XG_ACCESS_ID_ANDROID", 0L);
        String accessKey = IT.getConfig("XG_ACCESS_KEY_ANDROID", "");
        // An unconfigured ID 0 and an empty key are passed through as they are; the log records
        // only whether a key is present, never the key itself.
        XGPushConfig.setAccessId(mCurContext, accessId);
        XGPushConfig.setAccessKey(mCurContext, accessKey);
        MSDKLog.d("Access ID : " + accessId + ", access key set : " + !IT.isEmpty(accessKey));

        // 汇报信鸽插件信息
        IT.reportPlugin("5.4.000.5012", "XG", String.valueOf(4.33F), null, null);
    }

    @Override
    public void addLocalNotification(MSDKLocalNotification notification, String seqID) {

        // notification must be non-null: it is read here, outside the try block, before the
        // context check.
        MSDKLog.d("[ " + seqID + " ] addLocalNotification with localMessage titlem : " + notification.title);
        if (mCurContext == null) {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            return;
        }
        // Any failure while building or adding the message is caught and only logged; local
        // notifications never produce a result callback to the caller.
        try {
            XGLocalMessage xgLocalMessage = new XGLocalMessage();
            xgLocalMessage.setType(notification.type);
            xgLocalMessage.setTitle(notification.title);
            xgLocalMessage.setContent(notification.content);
            xgLocalMessage.setDate(notification.date);
            xgLocalMessage.setHour(notification.hour);
            xgLocalMessage.setMin(notification.min);
            xgLocalMessage.setRing(notification.ring);
            xgLocalMessage.setRing_raw(notification.ringRaw);
            xgLocalMessage.setLights(notification.lights);
            xgLocalMessage.setVibrate(notification.vibrate);
            xgLocalMessage.setIcon_res(notification.iconRes);
            xgLocalMessage.setPackageDownloadUrl(notification.packageDownloadUrl);
            xgLocalMessage.setBuilderId(notification.builderID);
            xgLocalMessage.setStyle_id(notification.styleID);
            // fall back to action type 1 when none is given
            if (notification.actionType < 0) {
                // This writes into the caller's object, so the caller afterwards sees actionType 1
                // instead of the negative value.
                notification.actionType = 1;
            }
            xgLocalMessage.setAction_type(notification.actionType);
            xgLocalMessage.setActivity(notification.activity);
            xgLocalMessage.setUrl(notification.url);
            xgLocalMessage.setIntent(notification.intent);
            xgLocalMessage.setPackageName(notification.packageName);
            MSDKLog.d(" [ " + seqID + " ] message : " + xgLocalMessage.toString());
            // The ID returned for the scheduled notification is only logged, not reported.
            MSDKLog.d(" [ " + seqID + " ]  local notification ID "
                    + XGPushManager.addLocalNotification(mCurContext, xgLocalMessage));
        } catch (Exception e) {
            MSDKLog.d(" [ " + seqID + " ] unknown error occur : " + e.getMessage());
        }
    }

    @Override
    public void clearLocalNotifications(String seqID) {
        MSDKLog.d(" [ " + seqID + " ] clear local notification ");

        if (mCurContext != null) {
            XGPushManager.clearLocalNotifications(mCurContext);
        } else {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
        }
    }

    @Override
    public void registerPush(String account, String seqID) {
        MSDKLog.d(" [ " + seqID + " ] register with " + account);

        if (mCurContext != null) {
            // The callback reports this result under method ID 511 and the caller's seqID;
            // reportLog runs as soon as the request is issued, before its outcome is known.
            XGPushManager.registerPush(mCurContext, account, new MSDKIOperatePushCallback(511, seqID));
            // 上报
            IT.reportLog(MSDK_XG_PUSH_REPORT_TYPE, seqID, "{\"method\":\"registerPush\"}");
        } else {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            // Without a context the caller still gets a result: error 17 under the same method ID
            // the successful path would use.
            IT.onPluginRetCallback(501, new MSDKRet(511, 17), seqID);
        }
    }

    @Override
    public void unregisterPush(String seqID) {
        MSDKLog.d(" [ " + seqID + " ] unregister push");

        if (mCurContext != null) {
            // The seqID must be stored before the request starts, so that onUnregisterResult can
            // find it when the broadcast arrives.
            mSeqIDSparseArray.put(512, seqID);
            XGPushManager.unregisterPush(mCurContext);
            // 上报
            IT.reportLog(MSDK_XG_PUSH_REPORT_TYPE, seqID, "{\"method\":\"unregisterPush\"}");
        } else {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501, new MSDKRet(512, 17), seqID);
        }
    }

    @Override
    public void setTag(String tag, String seqID) {
        MSDKLog.d(" [ " + seqID + " ] setTag with " + tag);

        if (mCurContext != null) {
            mSeqIDSparseArray.put(513, seqID);
            // There is no operation callback here; onSetTagResult reports the outcome using the
            // entry stored above, and unlike register and unregister nothing is sent to reportLog.
            XGPushManager.setTag(mCurContext, tag);
        } else {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501, new MSDKRet(513, 17), seqID);
        }
    }

    @Override
    public void deleteTag(String tag, String seqID) {
        MSDKLog.d(" [ " + seqID + " ] delete tag with " + tag);

        if (mCurContext != null) {
            mSeqIDSparseArray.put(514, seqID);
            XGPushManager.deleteTag(mCurContext, tag);
        } else {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501, new MSDKRet(514, 17), seqID);
        }
    }

    @Override
    public void setAccount(String account, String seqID) {
        MSDKLog.d(" [ " + seqID + " ] setAccount with " + account);

        if (mCurContext != null) {
            // Binding reuses the operation callback under method ID 520, so a success carries the
            // returned data in extraJson under the xgToken key.
            XGPushManager.bindAccount(mCurContext, account, new MSDKIOperatePushCallback(520, seqID));
        } else {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501, new MSDKRet(520, 17), seqID);
        }
    }

    @Override
    public void deleteAccount(String account, String seqID) {
        MSDKLog.d(" [ " + seqID + " ] deleteAccount with " + account);

        if (mCurContext != null) {
            // Deleting an account reports under 521 through the same callback, so its success
            // extra is also labelled xgToken.
            XGPushManager.delAccount(mCurContext, account, new MSDKIOperatePushCallback(521, seqID));
        } else {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501, new MSDKRet(521, 17), seqID);
        }
    }

    /**
     * Inner, non-static class: each instance carries one request's method ID and seqID, so the
     * asynchronous outcome is reported to the right caller through channel 501.
     */
    class MSDKIOperatePushCallback implements XGIOperateCallback {

        public int mMethodID;
        public String mSeqID;

        public MSDKIOperatePushCallback(int methodID, String seqID) {
            mMethodID = methodID;
            mSeqID = seqID;
        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            MSDKLog.e("[ " + mSeqID + " ] MSDKIOperatePushCallback fail, error code : " + errCode + " message ：" + msg + ", methodID : " + mMethodID);
            // A failure becomes status 9999 and keeps the SDK's code and message, e.g. onFail(data,
            // -1, "timeout") yields MSDKRet(9999, -1, "timeout").
            MSDKRet ret = new MSDKRet(9999, errCode, msg);
            ret.methodNameID = mMethodID;
            IT.onPluginRetCallback(501, ret, mSeqID);
        }

        @Override
        public void onSuccess(Object data, int flag) {
            MSDKLog.d("[ " + mSeqID + " ] MSDKIOperatePushCallback success, token is ：" + data + ", methodID : " + mMethodID);
            MSDKRet ret = new MSDKRet(0);
            ret.methodNameID = mMethodID;
            JSONObject extra = new JSONObject();
            try {
                // A null data or a failed put is caught and logged, and extraJson then holds the
                // empty object "{}".
                extra.put("xgToken", data.toString());
            } catch (Exception exception) {
                MSDKLog.e(exception.getMessage());
            }
            ret.extraJson = extra.toString();
            IT.onPluginRetCallback(501, ret, mSeqID);
        }
    }
}
