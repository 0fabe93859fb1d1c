// Stand-in for the XG push SDK's base receiver of push-service broadcasts.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Turns the push service's broadcasts into calls of the abstract callbacks. Broadcast format,
 * action (all prefixed "com.tencent.android.tpush.action.") and extras:
 * <pre>
 *   REGISTER_RESULT       int errorCode, String token, String account -> onRegisterResult
 *   UNREGISTER_RESULT     int errorCode                               -> onUnregisterResult
 *   SET_TAG_RESULT        int errorCode, String tagName               -> onSetTagResult
 *   DELETE_TAG_RESULT     int errorCode, String tagName               -> onDeleteTagResult
 *   TEXT_MESSAGE          String content, String customContent        -> onTextMessage
 *   NOTIFICATION_SHOWED   String title, String content, String customContent
 *                                                                     -> onNotifactionShowedResult
 *   NOTIFICATION_CLICKED  String content, String customContent        -> onNotifactionClickedResult
 * </pre>
 * A missing errorCode reads as 0 (success), a missing string as null; a null intent or another
 * action is ignored. XGPushManager sends the four result broadcasts with context.sendBroadcast,
 * addressed to the app's own package; a receiver registered for these actions (in the manifest or
 * with registerReceiver) gets them once the main looper runs.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    static final String ACTION_PREFIX = "com.tencent.android.tpush.action.";
    static final String ACTION_REGISTER_RESULT = ACTION_PREFIX + "REGISTER_RESULT";
    static final String ACTION_UNREGISTER_RESULT = ACTION_PREFIX + "UNREGISTER_RESULT";
    static final String ACTION_SET_TAG_RESULT = ACTION_PREFIX + "SET_TAG_RESULT";
    static final String ACTION_DELETE_TAG_RESULT = ACTION_PREFIX + "DELETE_TAG_RESULT";
    static final String ACTION_TEXT_MESSAGE = ACTION_PREFIX + "TEXT_MESSAGE";
    static final String ACTION_NOTIFICATION_SHOWED = ACTION_PREFIX + "NOTIFICATION_SHOWED";
    static final String ACTION_NOTIFICATION_CLICKED = ACTION_PREFIX + "NOTIFICATION_CLICKED";

    static final String EXTRA_ERROR_CODE = "errorCode";
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_TAG_NAME = "tagName";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_CUSTOM_CONTENT = "customContent";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        switch (action) {
            case ACTION_REGISTER_RESULT:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(
                        intent.getStringExtra(EXTRA_TOKEN), intent.getStringExtra(EXTRA_ACCOUNT)));
                break;
            case ACTION_UNREGISTER_RESULT:
                onUnregisterResult(context, errorCode);
                break;
            case ACTION_SET_TAG_RESULT:
                onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                break;
            case ACTION_DELETE_TAG_RESULT:
                onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                break;
            case ACTION_TEXT_MESSAGE:
                onTextMessage(context, new XGPushTextMessage(content, customContent));
                break;
            case ACTION_NOTIFICATION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(
                        intent.getStringExtra(EXTRA_TITLE), content, customContent));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(content, customContent));
                break;
            default:
                Log.d("XGPush", "ignored broadcast " + action);
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode,
            XGPushRegisterResult registerResult);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);
}
