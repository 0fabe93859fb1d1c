// Stand-in for the XG push SDK's request entry point.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the push state (device token, bound account, tags, local notifications) in this process.
 * Operation callbacks are answered at once on the calling thread: onSuccess(token, 0), or
 * onFail(token, -1, message) for an empty account. Register, unregister and tag results are also
 * sent to the app's own package as the broadcasts described in XGPushBaseReceiver; an empty tag
 * gives errorCode -1, everything else 0.
 */
public class XGPushManager {

    private static final int ERROR_INVALID_ARGUMENT = -1;

    private static final Object LOCK = new Object();
    private static String token;
    private static String account;
    private static final Set<String> TAGS = new LinkedHashSet<>();
    private static final Map<Long, XGLocalMessage> LOCAL_MESSAGES = new LinkedHashMap<>();
    private static long nextLocalId = 1;

    /** Registers the device (a token is made once) and binds account when it is non-empty. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        String currentToken;
        String currentAccount;
        synchronized (LOCK) {
            currentToken = ensureToken();
            if (account != null && !account.isEmpty()) {
                XGPushManager.account = account;
            }
            currentAccount = XGPushManager.account;
        }
        if (callback != null) {
            callback.onSuccess(currentToken, 0);
        }
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, currentToken)
                .putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, currentAccount);
        send(context, intent);
    }

    /** Forgets the token, the account and the tags. */
    public static void unregisterPush(Context context) {
        synchronized (LOCK) {
            token = null;
            account = null;
            TAGS.clear();
        }
        send(context, new Intent(XGPushBaseReceiver.ACTION_UNREGISTER_RESULT)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0));
    }

    public static void setTag(Context context, String tagName) {
        int errorCode = ERROR_INVALID_ARGUMENT;
        if (tagName != null && !tagName.isEmpty()) {
            synchronized (LOCK) {
                TAGS.add(tagName);
            }
            errorCode = 0;
        }
        sendTagResult(context, XGPushBaseReceiver.ACTION_SET_TAG_RESULT, errorCode, tagName);
    }

    public static void deleteTag(Context context, String tagName) {
        int errorCode = ERROR_INVALID_ARGUMENT;
        if (tagName != null && !tagName.isEmpty()) {
            synchronized (LOCK) {
                TAGS.remove(tagName);
            }
            errorCode = 0;
        }
        sendTagResult(context, XGPushBaseReceiver.ACTION_DELETE_TAG_RESULT, errorCode, tagName);
    }

    /** Binds account, registering first (making a token) when needed. */
    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        String currentToken;
        synchronized (LOCK) {
            if (account == null || account.isEmpty()) {
                currentToken = token;
            } else {
                currentToken = ensureToken();
                XGPushManager.account = account;
            }
        }
        answer(callback, account, currentToken);
    }

    /** Unbinds account when it is the bound one; another non-empty account changes nothing. */
    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        String currentToken;
        synchronized (LOCK) {
            if (account != null && account.equals(XGPushManager.account)) {
                XGPushManager.account = null;
            }
            currentToken = token;
        }
        answer(callback, account, currentToken);
    }

    /** Keeps message and returns its ID (1, 2, ...), or -1 for a null message. */
    public static long addLocalNotification(Context context, XGLocalMessage message) {
        if (message == null) {
            return -1;
        }
        synchronized (LOCK) {
            long id = nextLocalId++;
            LOCAL_MESSAGES.put(id, message);
            return id;
        }
    }

    public static void clearLocalNotifications(Context context) {
        synchronized (LOCK) {
            LOCAL_MESSAGES.clear();
        }
    }

    private static String ensureToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    private static void answer(XGIOperateCallback callback, String account, String currentToken) {
        if (callback == null) {
            return;
        }
        if (account == null || account.isEmpty()) {
            callback.onFail(currentToken, ERROR_INVALID_ARGUMENT, "account is empty");
        } else {
            callback.onSuccess(currentToken, 0);
        }
    }

    private static void sendTagResult(Context context, String action, int errorCode, String tagName) {
        send(context, new Intent(action)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, errorCode)
                .putExtra(XGPushBaseReceiver.EXTRA_TAG_NAME, tagName));
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
