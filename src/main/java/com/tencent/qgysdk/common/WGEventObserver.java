/*
 * Receives every WGPlatform callback through one lazily created singleton and hands each kind to a
 * single settable listener, with fallbacks where none is set. Login success triggers a profile
 * query through PlatformLogin and reports the outcome. Relation, nearby and location results are
 * forwarded with the current login platform and open id. Wakeups become a WakeupResponse sent to
 * the running game, the JS bridge, or stored in SdkUtils. They may then start an account switch,
 * which is broadcast as a local intent or kept as a switch flag until the main activity exists.
 */
package com.tencent.qgysdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.activity.ProcessUtils;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.qgysdk.common.listeners.WGLocatListener;
import com.tencent.qgysdk.common.listeners.WGLoginListener;
import com.tencent.qgysdk.common.listeners.WGNearByListener;
import com.tencent.qgysdk.common.listeners.WGRelationListener;
import com.tencent.qgysdk.common.listeners.WGShareListener;
import com.tencent.qqgame.LocalBroadcastHelper;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.Share.ShareApi;
import com.tencent.qqgame.common.BeaconReporter;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.view.dialog.CustomAlertDialog;
import com.tencent.qqgame.decompressiongame.h5.JsBridge;
import com.tencent.qqgame.decompressiongame.h5.MiniGameWebActivity;
import com.tencent.qqgame.decompressiongame.protocol.HSDKTool;
import com.tencent.qqgame.sdk.model.WakeupRequest;
import com.tencent.qqgame.sdk.model.WakeupResponse;
import com.tencent.qqgame.sdk.model.data.KVPair;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用于处理平台回调的业务
 */
public class WGEventObserver implements WGPlatformObserver {
    /**
     * Lazily created by getInstance; lock guards its creation.
     */
    private static WGEventObserver instance;
    private static byte[] lock = new byte[1];
    /**
     * Each listener slot holds one listener: a setter replaces the previous one, and null clears
     * it.
     */
    private WGRelationListener relationListener;
    private WGLoginListener loginListener;
    private WGShareListener shareListener;
    private WGNearByListener nearByListener;
    private WGLocatListener locatListener;
    /**
     * Used by handleWakeupAccount when set; otherwise the WeGame context is used.
     */
    private Context context;

    private WGEventObserver() {

    }

    /**
     * The second null check inside the lock means threads that both passed the first check still
     * create only one instance.
     */
    public static WGEventObserver getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WGEventObserver();
                }
            }
        }
        return instance;
    }

    public void setRelationListener(WGRelationListener relationListener) {
        this.relationListener = relationListener;
    }

    public void setLoginListener(WGLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setShareListener(WGShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setNearByListener(WGNearByListener nearByListener) {
        this.nearByListener = nearByListener;
    }

    public void setLocatListener(WGLocatListener locatListener) {
        this.locatListener = locatListener;
    }

    public void setContext(Context c) {
        context = c;
    }

    @Override
    public void OnLoginNotify(LoginRet ret) {
        Logger2.debug("WGObserver", "LoginRet ret" + ret.pf);
        // Any platform other than Weixin is reported as a QQ login.
        String loginType = EPlatform.ePlatform_Weixin ==
                EPlatform.getEnum(ret.platform) ? "LOGIN_WX" : "LOGIN_QQ";
        Map<String, String> extKeyValues = new HashMap<String, String>();
        extKeyValues.put("errorCode", "" + ret.flag);
        // Flag 0 queries the user's own info and reports success with the open id. The listed
        // error flags report failure with the flag, and any other flag reports nothing. The login
        // listener is called in every case.
        switch (ret.flag) {
            case 0:// 登陆成功
                PlatformLogin.queryMyInfo(EPlatform.getEnum(ret.platform));
                extKeyValues.put("account", ret.open_id);
                BeaconReporter.reportAction(loginType, true, extKeyValues);
                break;
            case 1002:
            case 1003:
            case 2002:
                BeaconReporter.reportAction(loginType, false,
                        extKeyValues);
                break;
            case 2000:
            case 2001:
            case 2004:
            case -2:
            case -3:
            case 3005:
                BeaconReporter.reportAction(loginType, false,
                        extKeyValues);
                break;
        }

        if (loginListener != null) {//登录
            loginListener.OnLoginNotify(ret);
        }
    }

    @Override
    public void OnShareNotify(ShareRet ret) {
        Logger2.debug("WGObserver", ret.toString());
        // A set share listener receives every result. Without one, flag 0 completes, 2002 and 1001
        // cancel, and any other flag reports error 2 to ShareApi's result listener.
        if (shareListener != null) {
            shareListener.OnShareNotify(ret);
        } else {
            switch (ret.flag) {
                case 0:
                    ShareApi.getResultListener().onShareComplete();
                    break;
                case 2002:
                case 1001:
                    ShareApi.getResultListener().onShareCancel();
                    break;
                default:
                    ShareApi.getResultListener().onShareError(2, "分享失败");
            }
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        boolean doSwitch = false;
        String wakeupInfo = ret.toStringWithExtInfo();
        Logger2.info("WGObserver", "ret.flag = " + ret.flag);
        Logger2.debug("WGObserver", "OnWakeupNotify: " +
                (wakeupInfo != null ? wakeupInfo : "extInfo is null"));

        // The response starts with code 0 and a fixed message; fillWakeupResponse then copies the
        // platform fields into the same object.
        WakeupResponse wakeupResponse = new WakeupResponse();
        wakeupResponse.resultCode = 0;
        wakeupResponse.resultMsg = "get wakeup info";
        wakeupResponse = SdkUtils.fillWakeupResponse(ret, wakeupResponse);

        // Delivers straight to the game only when the runtime process is running and a game type
        // is set. Otherwise the response is passed to the JS bridge, or stored in SdkUtils for
        // later pickup when no page is open.
        Context context = QQGameApp.getInstance().getApplicationContext();
        // 主进程存活且有游戏类型时，将唤醒信息交给游戏
        if (context != null
                && ProcessUtils.isProcessRunning(context,
                        ProcessUtils.getRuntimeProcessName(context))
                && !QQGameApp.getInstance().isGameTypeNone()) {
            WakeupRequest wakeupRequest = new WakeupRequest();
            wakeupRequest.appId = YsdkConfig.getInstance().qqAppId;
            wakeupRequest.gameType = QQGameApp.getInstance().isCocosGame()
                    ? "COCOS" : "H5";
            HSDKTool.sendResponse(wakeupRequest, wakeupResponse);
        } else {
            // 将登录相关的参数转发给javascript
            try {
                // broadcastResult returning false means no page took the result, so it is kept in
                // SdkUtils; a JSON error only prints the stack and stores nothing.
                if (!JsBridge.getInstance().broadcastResult(new JSONObject(wakeupResponse.toJson()))) {
                    SdkUtils.setWakeupResponse(wakeupResponse);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Platform 1 with messageExt WX_GameCenter sets wakeup source 1; platform 2 with any
        // extInfo pair launchfrom=sq_gamecenter sets 2. Other wakeups leave the earlier source in
        // place.
        if (wakeupResponse.platform == 1) {//wx
            // messageExt=WX_GameCenter
            if (wakeupResponse.messageExt.equals("WX_GameCenter")) {
                SdkUtils.setWakeupSource(1);
            }
        } else if (wakeupResponse.platform == 2) {//qq
            if (wakeupResponse.extInfo != null) {//qq
                for (int i = 0; i < wakeupResponse.extInfo.size(); i++) {
                    KVPair pair = wakeupResponse.extInfo.get(i);
                    if (pair.key.equals("launchfrom") && pair.value.equals("sq_gamecenter")) {
                        SdkUtils.setWakeupSource(2);
                    }
                }
            }
        }

        // Flag 3001 starts an account switch; any other flag goes to the account check below.
        doSwitch = ret.flag == 3001;
        if (doSwitch) {
            Activity context_ = QQGameApp.getInstance().getTopActivity();
            // -1 when there is no wakeup info, the Weixin value when the info mentions
            // WX_GameCenter, and the QQ value otherwise.
            int switchPlatform = -1;
            if (wakeupInfo != null) {
                if (wakeupInfo.contains("WX_GameCenter")) {
                    switchPlatform = EPlatform.ePlatform_Weixin.val();
                } else {
                    switchPlatform = EPlatform.ePlatform_QQ.val();
                }
            }
            // Once the main activity exists the switch is broadcast at once; before that, the
            // platform is stored as SdkUtils' switch flag.
            if (QQGameApp.getInstance().mainActivityCreated) {
                Intent intent = new Intent();
                intent.setAction("qqgame.action.wakeup_switch_account");
                intent.putExtra("IEX_EXT_INFO_SWITCH_ACCOUNT", switchPlatform);
                LocalBroadcastHelper.getInstance(QQGameApp.getInstance()).sendBroadcast(intent);
                Logger2.debug("WGObserver", "enter login");
            } else {
                SdkUtils.setSwitchFlag(switchPlatform);
            }

            Logger2.debug("WGObserver", "ddd:" + context_.getClass().getSimpleName());
            Logger2.info("WGObserver", "ret.flag = " + doSwitch);
        } else {
            Logger2.info("wakeup_debug", "ret.toLogString = " + ret.toLogString());
            Logger2.info("wakeup_debug", "ret.toString = " + ret.toString());
            // Flag 3003 asks the user to confirm the account change; other flags switch without a
            // prompt.
            boolean needSelectAccount = ret.flag == 3003;

            // Wakeup info with neither platformId=wechat nor launchfrom=sq_gamecenter causes no
            // account handling.
            if (wakeupInfo != null) {
                if (wakeupInfo.contains("platformId=wechat")) {
                    // wx 唤醒
                    handleWakeupAccount(ret, EPlatform.ePlatform_Weixin, needSelectAccount);
                } else if (wakeupInfo.contains("launchfrom=sq_gamecenter")) {
                    // qq 唤醒
                    handleWakeupAccount(ret, EPlatform.ePlatform_QQ, needSelectAccount);
                }
            }
        }
    }

    /**
     * current is the platform logged in before the wakeup; it decides between switching platforms
     * and switching user on the same platform.
     */
    protected void handleWakeupAccount(WakeupRet ret, final EPlatform platform,
                                       boolean needSelectAccount) {
        Logger2.info("WGObserver", "needSelectAccount = " + needSelectAccount);
        final EPlatform current = PlatformLogin.getLoginPlatform();
        final Context context = this.context == null ?
                WeGame.getInstance().getContext() : this.context;

        // With confirmation, OK logs out and then takes one of two paths. If the woken platform
        // differs from the current one, that platform is broadcast. If they match, none is
        // broadcast and WGSwitchUser(true) is called. Cancel only dismisses.
        if (needSelectAccount) {
            CustomAlertDialog.DialogConfig dialogConfig = new CustomAlertDialog.DialogConfig();
            dialogConfig.titleResId = R.string.title_change_account;
            dialogConfig.messageText = context.getString(R.string.msg_change_account);
            dialogConfig.positiveButtonResIds[0] = R.string.str_ok;
            dialogConfig.negativeButtonResIds[0] = R.string.str_cancel;
            final CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.dialog,
                    dialogConfig);
            dialog.generateDoubleButtonDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLogin.logout();
                    if (current != platform) {
                        notifySwitchAccount(platform);
                        Logger2.info("WGObserver", "switch call login");
                    } else {
                        notifySwitchAccount(EPlatform.ePlatform_None);
                        Logger2.info("WGObserver", "switchUserRet=" + WGPlatform.WGSwitchUser(true));
                    }
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The window may be null, so the system-alert type, which lets the dialog show over a
            // non-activity context, is set only when it exists.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();
            Logger2.info("WGObserver", "show Dialog");
        } else {
            // A Weixin wakeup with no current login kills the runtime process before broadcasting
            // Weixin; every other case broadcasts none.
            if (platform == EPlatform.ePlatform_Weixin && current == EPlatform.ePlatform_None) {
                ProcessUtils.killProcess(context,
                        ProcessUtils.getRuntimeProcessName(context));
                notifySwitchAccount(EPlatform.ePlatform_Weixin);
                Logger2.info("WGObserver", "w 2");
            } else {
                notifySwitchAccount(EPlatform.ePlatform_None);
                Logger2.info("WGObserver", "w 3");
            }
        }
    }

    /**
     * Acts only when the top activity is a MiniGameWebActivity: that page is finished and the
     * platform value, or -1 for null, is broadcast. Otherwise nothing is sent.
     */
    private void notifySwitchAccount(EPlatform platform) {
        Logger2.info("WGObserver", "w 4");
        Activity context_ = QQGameApp.getInstance().getTopActivity();
        if (context_ instanceof MiniGameWebActivity) {
            context_.finish();

            Intent intent = new Intent();
            intent.setAction("qqgame.action.wakeup_switch_account");
            intent.putExtra("IEX_EXT_INFO_SWITCH_ACCOUNT",
                    platform == null ? -1 : platform.val());
            LocalBroadcastHelper.getInstance(QQGameApp.getInstance()).sendBroadcast(intent);
        }

    }

    @Override
    public void OnRelationNotify(RelationRet ret) {
        Logger2.debug("WGObserver", "OnRelationNotify");
        // Logs person details only when exactly one person is returned.
        if (ret != null && ret.persons != null && ret.persons.size() == 1) {
            PersonInfo p = ret.persons.get(0);
            Logger2.debug("WGObserver", "OnRelationNotify " + p.nickName + "  " + p.openId);
        }
        // The relation listener gets the current login platform and open id, not values from the
        // result; RelationCache caches under that platform.
        if (relationListener != null) {
            relationListener.OnRelationRet(PlatformLogin.getLoginPlatform(), PlatformLogin.getLoginRecord().open_id, ret);
        }
    }

    @Override
    public void OnFeedbackNotify(int flag, String desc) {
        // Only logs the feedback flag and description.
        Logger.d(String.format(Locale.CHINA, "flag: %d; desc: %s;", flag,
                desc));
    }

    @Override
    public String OnCrashExtMessageNotify() {
        Logger.d(String.format(Locale.CHINA,
                "OnCrashExtMessageNotify called"));
        // Returns a fixed message followed by the current local time formatted as yyyy-MM-dd
        // HH:mm:ss.
        final SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date(System.currentTimeMillis());

        return "new Upload extra crashing message for bugly on "
                + sdf.format(nowTime);
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // Returns fixed bytes encoded in the platform's default charset.
        return ("OnCrashExtDataNotify test crash java").getBytes();
    }

    @Override
    public void OnAddWXCardNotify(CardRet cardRet) {

    }

    @Override
    public void OnLocationNotify(RelationRet ret) {
        Logger2.debug("WGObserver", "OnLocationNotify");
        // Nearby results go to the nearby listener with the same login platform and open id that
        // relation results use.
        if (nearByListener != null) {
            nearByListener.OnRelationRet(PlatformLogin.getLoginPlatform(), PlatformLogin.getLoginRecord().open_id, ret);
        }
    }

    @Override
    public void OnLocationGotNotify(LocationRet ret) {
        Logger2.debug("WGObserver", "OnLocationGotNotify");
        // Location results go to the location listener, if one is set, with the login platform and
        // open id.
        if (locatListener != null) {
            locatListener.OnLocationRet(PlatformLogin.getLoginPlatform(), PlatformLogin.getLoginRecord().open_id, ret);
        }
    }


}
