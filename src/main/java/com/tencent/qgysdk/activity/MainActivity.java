package com.tencent.qgysdk.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.activity.BaseActivity;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.qgysdk.SelfUpdateActivity;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.upgrade.UpdateTipsCallback;
import com.tencent.qqgame.common.upgrade2.EmbeddedGameUpgrade;

/**
 * The hall's screen after the splash: it shows the layout its subclass names, the login buttons,
 * and the upgrade tips.
 */
public class MainActivity extends BaseActivity implements UpdateTipsCallback {
    /**
     * Set by the first SplashActivity of the process; a later splash only hands on its intent.
     */
    public static boolean sIsGameStartOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMsdk();
        setContentView(registerExitReceiver());
        onContentReady();
        EmbeddedGameUpgrade.getInstance().setTipsCallback(this);
    }

    /**
     * MSDK keeps this activity, so the other screens know the main process is alive.
     */
    private void initMsdk() {
        YsdkConfig config = YsdkConfig.getInstance();
        MsdkBaseInfo baseInfo = new MsdkBaseInfo();
        baseInfo.qqAppId = config.qqAppId;
        baseInfo.wxAppId = config.wxAppId;
        baseInfo.offerId = config.offerId;
        WGPlatform.Initialized(this, baseInfo);
        WGPlatform.handleCallback(getIntent());
    }

    /**
     * The layout of this screen; the login screens give their own.
     */
    protected int registerExitReceiver() {
        return R.layout.activity_login;
    }

    /**
     * Called once the layout is set, to fill its views.
     */
    protected void onContentReady() {
    }

    public void onClick(View v) {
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
