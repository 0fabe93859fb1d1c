// Stand-in for the MSDK sign-in SDK: its static entry point (sign-in, wake-up, groups, notices).
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.remote.api.RelationRet;

import java.util.Vector;

/**
 * Signs in a local account per platform (see Accounts) and answers through the observers set
 * here, always later on the main looper, reading the observer at delivery time. Login flags: 0
 * signed in, 1003 QQ not installed, 2000 WeChat not installed, -2 platform not supported, 3005
 * no login record. Group calls answer as Groups describes. Kept state lives in private statics:
 * sNotices (filled by tests, by reflection), sChannelId ("" = none) and sLocalMessages.
 */
public class WGPlatform {
    private static final int FLAG_QQ_NOT_INSTALLED = 1003;
    private static final int FLAG_WX_NOT_INSTALLED = 2000;
    private static final int FLAG_BAD_PLATFORM = -2;
    private static final int FLAG_NO_RECORD = 3005;

    private static volatile WGPlatformObserver sObserver;
    private static volatile WGGroupObserver sGroupObserver;
    private static final Vector<NoticeInfo> sNotices = new Vector<NoticeInfo>();
    private static String sChannelId = "";
    private static String sRegisterChannelId;
    private static WakeupRet sPendingWakeup;
    private static final Vector<LocalMessage> sLocalMessages = new Vector<LocalMessage>();

    public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
        WeGame.getInstance().Initialized(activity, baseInfo);
    }

    public static void WGSetObserver(WGPlatformObserver observer) {
        sObserver = observer;
    }

    public static void WGSetGroupObserver(WGGroupObserver observer) {
        sGroupObserver = observer;
    }

    /** Answers a WeChat share or a wake-up intent (see Callbacks); false for any other intent. */
    public static boolean handleCallback(Intent intent) {
        if (intent == null) {
            return false;
        }
        final ShareRet share = Callbacks.shareRet(intent);
        if (share != null) {
            Main.post(() -> {
                WGPlatformObserver o = sObserver;
                if (o != null) {
                    o.OnShareNotify(share);
                }
            });
            return true;
        }
        final WakeupRet wakeup = Callbacks.wakeupRet(intent, Accounts.current());
        if (wakeup == null) {
            return false;
        }
        synchronized (WGPlatform.class) {
            sPendingWakeup = wakeup;
        }
        Main.post(() -> {
            WGPlatformObserver o = sObserver;
            if (o != null) {
                o.OnWakeupNotify(wakeup);
            }
        });
        return true;
    }

    /** Signs in the platform's local account when its app is installed; answers OnLoginNotify. */
    public static void WGLogin(EPlatform platform) {
        LoginRet ret;
        if (platform != EPlatform.ePlatform_QQ && platform != EPlatform.ePlatform_Weixin) {
            ret = failedLogin(platform, FLAG_BAD_PLATFORM, "platform not supported");
        } else if (!Main.isInstalled(platform)) {
            ret = failedLogin(platform, platform == EPlatform.ePlatform_QQ
                    ? FLAG_QQ_NOT_INSTALLED : FLAG_WX_NOT_INSTALLED, "platform app not installed");
        } else {
            ret = signIn(platform, null);
        }
        notifyLogin(ret);
    }

    /** Answers the current record again, or a 3005 failure when signed out. */
    public static void WGLoginWithLocalInfo() {
        LoginRet current = Accounts.current();
        notifyLogin(current != null ? Accounts.copy(current)
                : failedLogin(EPlatform.ePlatform_None, FLAG_NO_RECORD, "no login record"));
    }

    public static void WGLogout() {
        Accounts.signOut();
    }

    /**
     * With true, signs in the account of the last wake-up (answering OnLoginNotify) and returns
     * true; with false, or with no wake-up pending, keeps the current account and returns false.
     */
    public static boolean WGSwitchUser(boolean switchToLaunchUser) {
        WakeupRet wakeup;
        synchronized (WGPlatform.class) {
            wakeup = sPendingWakeup;
            sPendingWakeup = null;
        }
        if (!switchToLaunchUser || wakeup == null) {
            return false;
        }
        notifyLogin(signIn(EPlatform.getEnum(wakeup.platform), wakeup.open_id));
        return true;
    }

    /** Fills ret with the current record, or with flag 3005 and empty fields when signed out. */
    public static void WGGetLoginRecord(LoginRet ret) {
        LoginRet current = Accounts.current();
        ret.copyFrom(current != null ? current
                : failedLogin(EPlatform.ePlatform_None, FLAG_NO_RECORD, "no login record"));
    }

    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        return Main.isInstalled(platform);
    }

    /** The signed-in record's pf ("" when signed out); the game's info is not added. */
    public static String WGGetPf(String gameCustomInfo) {
        LoginRet current = Accounts.current();
        return current == null ? "" : current.pf;
    }

    public static String WGGetPfKey() {
        LoginRet current = Accounts.current();
        return current == null ? "" : current.pf_key;
    }

    public static String WGGetChannelId() {
        return sChannelId;
    }

    /** The channel id at the first sign-in of the process; "" before it. */
    public static synchronized String WGGetRegisterChannelId() {
        return sRegisterChannelId == null ? "" : sRegisterChannelId;
    }

    public static void WGQueryQQMyInfo() {
        notifyRelation(EPlatform.ePlatform_QQ);
    }

    public static void WGQueryWXMyInfo() {
        notifyRelation(EPlatform.ePlatform_Weixin);
    }

    /** Nearby players: a local account has nobody near it, so the list is empty (-1 when signed out). */
    public static void WGGetNearbyPersonInfo() {
        final RelationRet ret = new RelationRet();
        if (Accounts.current() == null) {
            ret.flag = -1;
            ret.desc = "not signed in";
        }
        Main.post(() -> {
            WGPlatformObserver o = sObserver;
            if (o != null) {
                o.OnLocationNotify(ret);
            }
        });
    }

    /** Opens url with an ACTION_VIEW intent; does nothing for an empty url or without a context. */
    public static void WGOpenUrl(String url) {
        Context context = Main.context();
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MLog.e("WGOpenUrl: nothing opens " + url);
        }
    }

    /** A copy of the kept notices (sNotices), whatever the scene. */
    public static Vector<NoticeInfo> WGGetNoticeData(String scene) {
        return new Vector<NoticeInfo>(sNotices);
    }

    public static void WGQueryQQGroupInfo(String unionid, String zoneId) {
        final GroupRet ret = Groups.queryQQ(unionid);
        postGroup(o -> o.OnQueryGroupInfoNotify(ret));
    }

    public static void WGBindQQGroup(String unionid, String unionName, String zoneId, String sig) {
        final GroupRet ret = Groups.bindQQ(unionid, unionName, zoneId, sig, Accounts.current());
        postGroup(o -> o.OnBindGroupNotify(ret));
    }

    public static void WGUnbindQQGroup(String groupOpenid, String unionid) {
        final GroupRet ret = Groups.unbindQQ(groupOpenid, unionid, Accounts.current());
        postGroup(o -> o.OnUnbindGroupNotify(ret));
    }

    public static void WGQueryQQGroupKey(String groupOpenid) {
        final GroupRet ret = Groups.queryQQKey(groupOpenid);
        postGroup(o -> o.OnQueryQQGroupKeyNotify(ret));
    }

    public static void WGJoinQQGroup(String qqGroupKey) {
        final GroupRet ret = Groups.joinQQ(qqGroupKey);
        postGroup(o -> o.OnJoinQQGroupNotify(ret));
    }

    public static void WGQueryWXGroupInfo(String unionid, String openIdList) {
        final GroupRet ret = Groups.queryWX(unionid, openIdList);
        postGroup(o -> o.OnQueryGroupInfoNotify(ret));
    }

    public static void WGCreateWXGroup(String unionid, String chatRoomName, String chatRoomNickName) {
        final GroupRet ret = Groups.createWX(unionid, chatRoomNickName, Accounts.current());
        postGroup(o -> o.OnCreateWXGroupNotify(ret));
    }

    public static void WGJoinWXGroup(String unionid, String chatRoomNickName) {
        final GroupRet ret = Groups.joinWX(unionid, chatRoomNickName, Accounts.current());
        postGroup(o -> o.OnJoinWXGroupNotify(ret));
    }

    /** Keeps msg (sLocalMessages) and returns its number there, counted from 1. */
    public static synchronized long WGAddLocalNotification(LocalMessage msg) {
        sLocalMessages.add(msg);
        return sLocalMessages.size();
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onRestart() {
    }

    public static void onStop() {
    }

    public static void onDestory(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static LoginRet signIn(EPlatform platform, String openId) {
        synchronized (WGPlatform.class) {
            if (sRegisterChannelId == null) {
                sRegisterChannelId = sChannelId;
            }
        }
        return Accounts.signIn(platform, openId);
    }

    private static LoginRet failedLogin(EPlatform platform, int flag, String desc) {
        LoginRet ret = new LoginRet();
        ret.flag = flag;
        ret.desc = desc;
        ret.platform = platform == null ? 0 : platform.val();
        return ret;
    }

    private static void notifyLogin(final LoginRet ret) {
        Main.post(() -> {
            WGPlatformObserver o = sObserver;
            if (o != null) {
                o.OnLoginNotify(ret);
            }
        });
    }

    /** The local account as the only person when signed in on platform; flag -1 otherwise. */
    private static void notifyRelation(EPlatform platform) {
        final RelationRet ret = new RelationRet();
        LoginRet current = Accounts.current();
        if (current != null && current.platform == platform.val()) {
            ret.persons.add(Accounts.person(current));
        } else {
            ret.flag = -1;
            ret.desc = "not signed in on this platform";
        }
        Main.post(() -> {
            WGPlatformObserver o = sObserver;
            if (o != null) {
                o.OnRelationNotify(ret);
            }
        });
    }

    private interface GroupCall {
        void run(WGGroupObserver observer);
    }

    private static void postGroup(final GroupCall call) {
        Main.post(() -> {
            WGGroupObserver o = sGroupObserver;
            if (o != null) {
                call.run(o);
            }
        });
    }
}
