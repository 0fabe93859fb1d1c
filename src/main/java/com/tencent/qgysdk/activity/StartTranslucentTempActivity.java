/*
 * A translucent go-between activity that starts the game player named by the IEX_GAME_TYPE extra,
 * and finishes when the user comes back to it. It sets orientation and a login background,
 * consumes every touch, and for Cocos games turns the window background black after 3 seconds.
 */
package com.tencent.qgysdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.activity.BaseActivity;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.HandlerUtils;
import com.tencent.baselibrary.util.ViewResourceUtils;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.decompressiongame.util.SystemUtil;
import com.tencent.qqgame.decompressiongame.cocos.CocosPlayerActivity;
import com.tencent.qqgame.decompressiongame.h5.MiniGameWebActivity;
import com.tencent.qqgame.decompressiongame.unity.UnityPlayerActivity;

public class StartTranslucentTempActivity extends BaseActivity {
    /**
     * 表示resume被执行过一次
     */
    private boolean resumedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (YsdkConfig.getInstance().landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // The drawable is looked up by resource name: bg_login_ver for the 8000622 game,
        // bg_login_hor otherwise.
        ViewResourceUtils.setDrawableByName(this, getWindow().getDecorView(), YsdkConfig.getInstance().isGame8000622() ? "bg_login_ver" : "bg_login_hor");
        if (QQGameApp.getInstance().isCocosGame()) {
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().getDecorView().setBackgroundColor(0xff000000);
                }
            }, 3000);
        }

        // If starting the game throws, the exception is printed and this activity finishes.
        try {
            startGameActivity();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so taps on this screen do nothing.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //加入flag和finish做终止处理
        if (resumedOnce) {
            finish();
        }
        // The first onResume follows onCreate, which has already started the game. Any later
        // resume means this activity is showing again, so it finishes then.
        resumedOnce = true;
        SystemUtil.setImmersiveMode(this.getWindow());
    }

    /**
     * 启动启动activity
     */
    private void startGameActivity() {

        // COCOS, UNITY and H5 map to their player activities. Any other value, or a missing extra,
        // leaves clazz null.
        String type = getIntent().getStringExtra(
                "IEX_GAME_TYPE");
        Class<?> clazz = null;

        if ("COCOS".equals(type)) {
            clazz = CocosPlayerActivity.class;
        } else if ("UNITY".equals(type)) {
            clazz = UnityPlayerActivity.class;
        } else {
            if ("H5".equals(type)) {//H5游戏
                Logger2.debug("alien", "begin to start webView");
                clazz = MiniGameWebActivity.class;
            }
        }

        // The new intent is built fresh, so no extras from this activity's intent are passed to
        // the game activity.
        Intent mIntent = new Intent(this, clazz);
        startActivity(mIntent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }
}
