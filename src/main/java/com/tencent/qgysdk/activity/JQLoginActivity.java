/*
 * Runs the login screen on top of MainActivity: it styles the wx and qq login buttons, dims them
 * while they are pressed, and blocks login until the user agrees to the contract. The agreement
 * flag lives in AppConfig. The checkbox is only a mirror of that flag, and every path that changes
 * the flag also resets the checkbox. onClick handles this class's own views first, then passes the
 * click to MainActivity.onClick. The one exception is a login tap made without agreement, which
 * opens an agreement dialog and returns early. A debug toggle stores its state in the "debugMode"
 * shared preferences and pushes it to YsdkConfig.
 */
package com.tencent.qgysdk.activity;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.activity.WebViewActivity;
import com.tencent.baselibrary.util.ViewResourceUtils;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.config.AppConfig;
import com.tencent.qqgame.common.view.dialog.NoCheckDialog;
import com.tencent.qqgame.decompressiongame.util.SystemUtil;

public class JQLoginActivity extends MainActivity {
    private Button debugButton;
    private boolean debugMode;

    /**
     * Sets a button to 0.7 alpha on DOWN and MOVE, and back to 1.0 on UP, CANCEL or any other
     * action. It returns false so the event is not consumed and the button's normal click still
     * fires. The version check matters because View.setAlpha only exists from HONEYCOMB on.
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
        return R.layout.activity_jq_login;
    }

    @Override
    protected void onContentReady() {
        // Picks the drawables by resource name rather than by a fixed id, then adds the
        // press-dimming listener to both login buttons.
        ViewResourceUtils.setDrawableByName(
                this, findViewById(R.id.btn_login_wx), "bg_login_wx"
        );
        ViewResourceUtils.setDrawableByName(
                this, findViewById(R.id.btn_login_qq), "bg_login_qq"
        );
        findViewById(R.id.btn_login_wx).setOnTouchListener(buttonAlphaTouchListener);
        findViewById(R.id.btn_login_qq).setOnTouchListener(buttonAlphaTouchListener);
        debugButton = (Button) findViewById(R.id.btn_debug);
        debugMode = readDebugMode();
        debugButton.setVisibility(View.GONE);
        // the debug switch is always off here, whatever was stored
        debugMode = false;
        // Keeps the button label and YsdkConfig in step. The label "toDebug" means debug is off,
        // and the btn_debug case in onClick reads this text to choose which way to switch.
        if (debugMode) {
            debugButton.setText("toRelease");
            YsdkConfig.getInstance().setDebugMode(true);
        } else {
            debugButton.setText("toDebug");
            YsdkConfig.getInstance().setDebugMode(false);
        }
        // Brings the checkbox in line with the stored agreement each time the content is set up,
        // so a past agreement shows as ticked.
        setContractChecked(AppConfig.getInstance().isContractAgreed());
        ViewResourceUtils.setTextByName(
                this, (TextView) findViewById(R.id.tv_health_tip_1), "health_tip_1"
        );
        ViewResourceUtils.setTextByName(
                this, (TextView) findViewById(R.id.tv_health_tip_2), "health_tip_2"
        );
    }

    private void setContractChecked(boolean checked) {
        ((CheckBox) findViewById(R.id.cb_i_agree_contract)).setChecked(checked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUtil.setImmersiveMode(getWindow());
    }

    /**
     * The positive button ticks the box and also saves agreement to AppConfig, so the next login
     * tap gets through. The negative button only cancels and changes nothing. The tap that opened
     * the dialog is not replayed, so the user must tap login again.
     */
    private void showAgreeContractDialog() {
        NoCheckDialog.DialogConfig params = new NoCheckDialog.DialogConfig();
        final NoCheckDialog dialog = new NoCheckDialog(this, R.style.dialog, params);
        dialog.generateDoubleButtonDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContractChecked(true);
                AppConfig.getInstance().setContractAgreed(true);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Read once before the switch. Both the checkbox case and the login case see the value
        // from before this click: the checkbox case writes its opposite, and the login case tests
        // it.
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
            case R.id.btn_login_qq:
            case R.id.btn_login_wx:
                // With no agreement, the method returns before super.onClick, so MainActivity
                // never gets the login tap. For example, agreed=false and a tap on btn_login_qq
                // gives the dialog and no login.
                if (!isContractAgreed) {
                    showAgreeContractDialog();
                    return;
                }
                break;
            case R.id.btn_debug:
                // The current label is the toggle state. "toDebug" turns debug on and relabels the
                // button "toRelease". Any other label turns debug off.
                if ("toDebug".equals(debugButton.getText().toString())) {
                    debugMode = true;
                    debugButton.setText("toRelease");
                    YsdkConfig.getInstance().setDebugMode(true);
                } else {
                    debugMode = false;
                    debugButton.setText("toDebug");
                    YsdkConfig.getInstance().setDebugMode(false);
                }
                saveDebugMode();
                break;
            default:
                break;
        }
        // Every other id, including the contract links and the checkbox, still reaches
        // MainActivity after the local handling.
        super.onClick(v);
    }

    /**
     * Writes with apply, which saves to disk in the background. readDebugMode reads the same file
     * and key and falls back to false.
     */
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
        findViewById(R.id.vg_contract).setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startUpdate() {
        super.startUpdate();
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
        // Both links open in WebViewActivity using the six-argument startWebView, with the last
        // four arguments passed as shown.
        String url = "http://notice.example/cp/a20170209notice/";
        WebViewActivity.startWebView(this, url, null, null, null, false);
    }

    private void openPrivacyGuide() {
        String url = "https://privacy.example/privacy_guide.shtml";
        WebViewActivity.startWebView(this, url, null, null, null, false);
    }
}
