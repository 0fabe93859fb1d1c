/*
 * Turns push-service broadcasts into MSDK result callbacks, along two paths. Unregister and tag
 * results arrive without the request's sequence ID. For those, handleBaseRet looks up the seqID
 * that XGPush stored under the same method ID (512, 513 or 514) and reports it through channel
 * 501. Text messages and shown or clicked notifications are not tied to any request. For those,
 * handleNotificationRet builds an MSDKPushRet under a newly created sequence ID and reports it
 * through channel 502. Registration results are only logged here, because registerPush reports
 * through its own operation callback.
 */
package com.tencent.gcloud.msdk.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.push.MSDKPushRet;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;
import com.tencent.gcloud.msdk.tools.NDKHelper;

import org.json.JSONObject;

public class MSDKXGPushReceiver extends XGPushBaseReceiver {
    static {
        // Runs once when the class loads, so the native library is in place before any receiver
        // method runs.
        NDKHelper.loadSO();
    }

    public MSDKXGPushReceiver() {
    }

    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
        // Only logged: the caller gets the registration outcome from the MSDKIOperatePushCallback
        // passed to registerPush, not from here.
        MSDKLog.d("errorCode : " + errorCode + ", registerResult : " + (registerResult != null ? registerResult.toJson().toString() : ""));
    }

    public void onUnregisterResult(Context context, int errorCode) {
        MSDKLog.d("onUnregisterResult errorCode : " + errorCode);
        // An unregister result has no message, so msg and extra are empty; 512 is the key under
        // which unregisterPush stored the seqID.
        this.handleBaseRet(errorCode, "", "", 512);
    }

    public void onSetTagResult(Context context, int errorCode, String tagName) {
        MSDKLog.d("onSetTagResult errorCode : " + errorCode + ", tagName : " + tagName);
        // The tag name becomes the result message; 513 matches the key setTag stores its seqID
        // under.
        this.handleBaseRet(errorCode, tagName, "", 513);
    }

    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        MSDKLog.d("onDeleteTagResult errorCode : " + errorCode + ", tagName : " + tagName);
        this.handleBaseRet(errorCode, tagName, "", 514);
    }

    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        String content = "";
        if (xgPushTextMessage != null) {
            // For a pass-through message, the custom content is the reported notification text;
            // the body and the custom content both go into extra below.
            content = xgPushTextMessage.getCustomContent();
        }

        MSDKLog.d("xgPushTextMessage : " + (xgPushTextMessage != null ? xgPushTextMessage.toString() : "NULL"));
        String extra = "";

        try {
            // extra stays empty when the message is null or a put fails, and handleNotificationRet
            // then leaves extraJson unset.
            JSONObject e = new JSONObject();
            if (xgPushTextMessage != null) {
                e.put("content", xgPushTextMessage.getContent());
                e.put("customContent", xgPushTextMessage.getCustomContent());
                extra = e.toString();
            }
        } catch (Exception exception) {
            MSDKLog.d("json exception, message : " + exception.getMessage());
        }

        this.handleNotificationRet(content, extra, 517);
    }

    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        String content = "";
        if (xgPushShowedResult != null) {
            // Unlike the text and clicked handlers, the shown handler reports the visible content
            // as the notification text and also adds the title to extra.
            content = xgPushShowedResult.getContent();
        }

        MSDKLog.d("xgPushShowedResult : " + (xgPushShowedResult != null ? xgPushShowedResult.toString() : "NULL"));
        String extra = "";

        try {
            JSONObject e = new JSONObject();
            if (xgPushShowedResult != null) {
                e.put("title", xgPushShowedResult.getTitle());
                e.put("content", xgPushShowedResult.getContent());
                e.put("customContent", xgPushShowedResult.getCustomContent());
                extra = e.toString();
            }
        } catch (Exception exception) {
            MSDKLog.d("json exception, message : " + exception.getMessage());
        }

        this.handleNotificationRet(content, extra, 518);
    }

    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        String content = "";
        if (xgPushClickedResult != null) {
            content = xgPushClickedResult.getCustomContent();
        }

        MSDKLog.d("xgPushClickedResult : " + (xgPushClickedResult != null ? xgPushClickedResult.toString() : "NULL"));
        String extra = "";

        try {
            JSONObject e = new JSONObject();
            if (xgPushClickedResult != null) {
                e.put("content", xgPushClickedResult.getContent());
                e.put("customContent", xgPushClickedResult.getCustomContent());
                extra = e.toString();
            }
        } catch (Exception exception) {
            MSDKLog.d("json exception, message : " + exception.getMessage());
        }

        this.handleNotificationRet(content, extra, 519);
        // Unless XG_KEEP_NOTIFICATIONS_IN_CENTER_ANDROID is set true (default false), every click
        // ends with XGPushUtils cancelling all notifications, after the click has already been
        // reported.
        boolean isKeep =  IT.getConfig("XG_KEEP_NOTIFICATIONS_IN_CENTER_ANDROID", false);
        if (!isKeep) {
            XGPushUtils.cancelAllNotifications(context);
        }
    }

    private void handleBaseRet(int ret, String msg, String extra, int methodID) {
        // The lookup finds nothing when no matching request went through XGPush in this process;
        // the result is then only logged as an error and nobody is called back.
        String seqID = XGPush.mSeqIDSparseArray.get(methodID);
        if (seqID != null) {
            MSDKRet tempRet;
            // Zero is success; any other code becomes status 9999 with the raw code kept in the
            // second field, e.g. onSetTagResult with errorCode 2 and tag "vip" gives MSDKRet(9999,
            // 2, "vip").
            if (ret == 0) {
                tempRet = new MSDKRet(0, ret, msg);
            } else {
                tempRet = new MSDKRet(9999, ret, msg);
            }

            if (!IT.isEmpty(extra)) {
                tempRet.extraJson = extra;
            }

            MSDKLog.d(" [ " + seqID + " ] callback to user");
            tempRet.methodNameID = methodID;
            IT.onPluginRetCallback(501, tempRet, seqID);
        } else {
            MSDKLog.e("cant find seqID for methodID : " + methodID);
        }
    }

    private void handleNotificationRet(String notificationContent, String extra, int methodID) {
        MSDKLog.d("handleNotificationRet content : " + notificationContent + ", extra : " + extra);
        // Notification events always report status 0; the method ID (517 text, 518 shown, 519
        // clicked) is what tells the events apart.
        MSDKPushRet tempRet = new MSDKPushRet(0);
        tempRet.methodNameID = methodID;
        tempRet.notification = notificationContent;
        tempRet.type = -1;
        if (!IT.isEmpty(extra)) {
            tempRet.extraJson = extra;
        }

        // A fresh sequence ID is created because no caller request started this event.
        IT.onPluginRetCallback(502, tempRet, IT.createSequenceId());
    }
}
