/*
 * Runs a second login screen on MainActivity with the same button styling, press dimming, contract
 * gate and debug toggle as JQLoginActivity. Here, a login tap without agreement shows a short
 * toast instead of a dialog. The agreement flag in AppConfig is still the single source of truth,
 * and the checkbox just mirrors it. When YsdkConfig.isGame8000619() returns true, the screen also
 * plays a frame animation in ani_iv: it starts on window focus changes and is stopped in onPause.
 * Clicks are handled locally and then passed to MainActivity.onClick, except a login tap made
 * without agreement.
 */
package com.tencent.qgysdk.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.activity.WebViewActivity;
import com.tencent.baselibrary.util.ViewResourceUtils;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.config.AppConfig;
import com.tencent.qqgame.decompressiongame.util.SystemUtil;

public class LoginActivity extends MainActivity {

    private Button debugButton;
    private boolean debugMode;
    /**
     * Dims the touched button to 0.7 alpha on DOWN and MOVE and restores 1.0 on any other action.
     * It returns false so the view's own click handling still runs. The check comes first because
     * View.setAlpha needs HONEYCOMB or later.
     */
    View.OnTouchListener buttonAlphaTouchListener = new View
            .OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        v.setAlpha(0.7f);
                        break;
                    default:
                        v.setAlpha(1.0f);
                        break;
                }
            }
            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

	@Override
    protected void onContentReady() {
        // Looks up the login button backgrounds by name, then attaches the press-dimming listener
        // to both buttons.
        ViewResourceUtils.setDrawableByName(
                this, findViewById(R.id.btn_login_wx), "bg_login_wx"
        );
        ViewResourceUtils.setDrawableByName(
                this, findViewById(R.id.btn_login_qq), "bg_login_qq"
        );
        findViewById(R.id.btn_login_wx).setOnTouchListener(buttonAlphaTouchListener);
        findViewById(R.id.btn_login_qq).setOnTouchListener(buttonAlphaTouchListener);
        debugButton = (Button) findViewById(R.id.btn_debug);
        // Reads the stored flag from the "debugMode" preferences under key "mode", the same key
        // saveDebugMode writes.
        debugMode = readDebugMode();
        if (YsdkConfig.getInstance().isGame8000619()) {
        }
        debugButton.setVisibility(View.GONE);
        // the debug switch is always off here, whatever was stored
        debugMode = false;
        // Sets the debug label to match the state given to YsdkConfig. The btn_debug case in
        // onClick reads that label to decide which way to switch.
        if (debugMode) {
            debugButton.setText("toRelease");
            YsdkConfig.getInstance().setDebugMode(true);
        } else {
            debugButton.setText("toDebug");
            YsdkConfig.getInstance().setDebugMode(false);
        }
        // Sets the checkbox from the stored agreement. Only the first health tip gets its text
        // here.
        setContractChecked(AppConfig.getInstance().isContractAgreed());
        ViewResourceUtils.setTextByName(
                this, (TextView) findViewById(R.id.tv_health_tip_1), "health_tip_1"
        );
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (YsdkConfig.getInstance().isGame8000619()) {
            ImageView imageView = (ImageView) findViewById(R.id.ani_iv);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.splah_ani);
            ((AnimationDrawable) imageView.getDrawable()).start();
        }
    }

    private void setContractChecked(boolean checked) {
        ((CheckBox) findViewById(R.id.cb_i_agree_contract)).setChecked(checked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUtil.setImmersiveMode(getWindow());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (YsdkConfig.getInstance().isGame8000619()) {
            ImageView imageView = (ImageView) findViewById(R.id.ani_iv);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.splah_ani);
            ((AnimationDrawable) imageView.getDrawable()).stop();
        }

    }

    @Override
        public void onClick(View v) {
        int viewId = v.getId();
        // Captured before the switch, so the checkbox case writes the opposite of this value and
        // the login case tests the value from before this click.
        boolean isContractAgreed = AppConfig.getInstance().isContractAgreed();
        switch (viewId) {
            case R.id.cb_i_agree_contract:
                AppConfig.getInstance().setContractAgreed(!isContractAgreed);
                setContractChecked(!isContractAgreed);
                break;
            case R.id.tv_qqgame_contract:
                openServiceContract();
                break;
            case R.id.tv_qqgame_contract2:
                openPrivacyGuide();
                break;
            case R.id.btn_login_wx:
            case R.id.btn_login_qq:
                // The method returns before super.onClick, so MainActivity never gets the login
                // tap. Agreement only comes from the checkbox, which saves it through AppConfig.
                if (!isContractAgreed) {
                    Toast.makeText(this, R.string.pls_agree_contract, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.btn_debug:
                // "toDebug" switches debug on and relabels the button "toRelease". Any other label
                // switches it off and relabels it "toDebug".
                if ("toDebug".equals(debugButton.getText().toString())) {
                    debugMode = true;
                    debugButton.setText("toRelease");
                    YsdkConfig.getInstance().setDebugMode(true);
                } else {
                    debugMode = false;
                    debugButton.setText("toDebug");
                    YsdkConfig.getInstance().setDebugMode(false);
                }
                // Persists the new flag so readDebugMode returns it on a later launch.
                saveDebugMode();
                break;
        }
        // There is no default case, so any id not listed above goes straight to MainActivity's
        // handler.
        super.onClick(v);
    }

    private void saveDebugMode() {
        getSharedPreferences("debugMode", MODE_PRIVATE).edit().putBoolean("mode", debugMode)
                .apply();
    }

    private boolean readDebugMode() {
        return getSharedPreferences("debugMode", MODE_PRIVATE).getBoolean("mode", false);
    }


    @Override
    protected void showLoginButtons(boolean needShow) {
        super.showLoginButtons(needShow);
        // Shows the contract row whenever the login buttons are shown, and hides it with them.
        findViewById(R.id.vg_contract).setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startUpdate() {
        super.startUpdate();
        // INVISIBLE keeps the health tips' layout space during the update. closeTips restores them
        // with VISIBLE.
        findViewById(R.id.tv_health_tip_1).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_health_tip_2).setVisibility(View.INVISIBLE);
    }

    @Override
    public void closeTips() {
        super.closeTips();
        findViewById(R.id.tv_health_tip_1).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_health_tip_2).setVisibility(View.VISIBLE);
    }

    private void openServiceContract() {
        String url = "http://notice.example/cp/a20170209notice/";
        // Opens the link through the three-argument startWebView, with null as the last argument.
        WebViewActivity.startWebView(this, url, null);
    }

    private void openPrivacyGuide() {
        String url = "https://privacy.example/privacy_guide.shtml";
        WebViewActivity.startWebView(this, url, null);
    }
}
