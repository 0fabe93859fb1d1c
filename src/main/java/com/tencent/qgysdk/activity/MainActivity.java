package com.tencent.qgysdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.tencent.activity.BaseActivity;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.qgysdk.SelfUpdateActivity;
import com.tencent.qgysdk.common.GroupCallbackDispatcher;
import com.tencent.qgysdk.common.SdkUtils;
import com.tencent.qgysdk.common.WGEventObserver;
import com.tencent.qgysdk.common.listeners.WGLoginListener;
import com.tencent.qqgame.LocalBroadcastHelper;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.config.AppConfig;
import com.tencent.qqgame.common.upgrade.UpdateTipsCallback;
import com.tencent.qqgame.common.upgrade2.EmbeddedGameUpgrade;
import com.tencent.qqgame.testembeddedgame.TestEmbeddedGameActivity;

/**
 * The hall's screen after the splash: it signs the player in with QQ or WeChat, opens the game of
 * this build, answers account switches and shows the upgrade tips.
 */
public class MainActivity extends BaseActivity implements UpdateTipsCallback, WGLoginListener {
    /**
     * Set by the first SplashActivity of the process; a later splash only hands on its intent.
     */
    public static boolean sIsGameStartOnce = false;

    /**
     * An account switch asked for by a wake-up: sign out, then sign in with the platform carried,
     * or show the login buttons when none is.
     */
    private final BroadcastReceiver switchAccountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switchAccount(intent.getIntExtra("IEX_EXT_INFO_SWITCH_ACCOUNT", -1));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMsdk();
        setContentView(getLayoutId());
        onContentReady();
        EmbeddedGameUpgrade.getInstance().setTipsCallback(this);
        LocalBroadcastHelper.getInstance(this).registerReceiver(switchAccountReceiver,
                new IntentFilter("qqgame.action.wakeup_switch_account"));
        WGPlatform.handleCallback(getIntent());
        // A switch asked for before this screen existed was parked in SdkUtils.
        if (SdkUtils.getSwitchFlag() != 0) {
            int platform = SdkUtils.getSwitchFlag();
            SdkUtils.clearSwitchFlag();
            switchAccount(platform);
        }
    }

    /**
     * MSDK keeps this activity, so the other screens know the main process is alive, and reports
     * to the hall's observers.
     */
    private void initMsdk() {
        YsdkConfig config = YsdkConfig.getInstance();
        MsdkBaseInfo baseInfo = new MsdkBaseInfo();
        baseInfo.qqAppId = config.qqAppId;
        baseInfo.wxAppId = config.wxAppId;
        baseInfo.offerId = config.offerId;
        WGPlatform.Initialized(this, baseInfo);
        WGPlatform.WGSetObserver(WGEventObserver.getInstance());
        WGPlatform.WGSetGroupObserver(GroupCallbackDispatcher.getInstance());
        WGEventObserver.getInstance().setLoginListener(this);
    }

    /**
     * The layout of this screen; the login screens give their own.
     */
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Called once the layout is set, to fill its views.
     */
    protected void onContentReady() {
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login_qq) {
            login(EPlatform.ePlatform_QQ);
        } else if (id == R.id.btn_login_wx) {
            login(EPlatform.ePlatform_Weixin);
        }
    }

    private void login(EPlatform platform) {
        showLoginButtons(false);
        WGPlatform.WGLogin(platform);
    }

    /**
     * Success records the player and opens the game of this build; failure shows the buttons
     * again.
     */
    @Override
    public void OnLoginNotify(LoginRet ret) {
        Logger2.info("MainActivity", "OnLoginNotify flag = " + ret.flag);
        if (ret.flag != 0) {
            showLoginButtons(true);
            return;
        }
        AppConfig.getInstance().setPreLoginOpenId(ret.open_id);
        QQGameApp.getInstance().refreshSdkState();
        startGame();
    }

    /**
     * A shell build opens the test launcher for embedded games; the others open their game
     * through the translucent start screen.
     */
    private void startGame() {
        QQGameApp app = QQGameApp.getInstance();
        if (app.isShellGame()) {
            TestEmbeddedGameActivity.start(this);
            return;
        }
        String type = app.isUnityGame() ? "UNITY" : app.isCocosGame() ? "COCOS" : "H5";
        Intent intent = new Intent(this, StartTranslucentTempActivity.class);
        intent.putExtra("IEX_GAME_TYPE", type);
        startActivity(intent);
    }

    private void switchAccount(int platform) {
        // ePlatform_None comes after WGSwitchUser has signed the waking account in: it stays.
        if (platform != EPlatform.ePlatform_None.val()) {
            WGPlatform.WGLogout();
        }
        EPlatform target = EPlatform.getEnum(platform);
        if (target == EPlatform.ePlatform_QQ || target == EPlatform.ePlatform_Weixin) {
            login(target);
        } else {
            showLoginButtons(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WGPlatform.handleCallback(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WGPlatform.onResume();
        // Back on this screen (the game or the update closed): the player can sign in again.
        showLoginButtons(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WGPlatform.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(switchAccountReceiver);
        WGPlatform.onDestory(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WGPlatform.onActivityResult(requestCode, resultCode, data);
    }

    protected void showLoginButtons(boolean needShow) {
        int visibility = needShow ? View.VISIBLE : View.GONE;
        findViewById(R.id.btn_login_qq).setVisibility(visibility);
        findViewById(R.id.btn_login_wx).setVisibility(visibility);
    }

    @Override
    public void startUpdate() {
        showLoginButtons(false);
        SelfUpdateActivity.startSelfUpdate(this);
    }

    @Override
    public void closeTips() {
        showLoginButtons(true);
    }
}
