/*
 * Shows a URL in a BaseWebView with a title bar and back, forward, close and refresh controls.
 * Callers go through startWebView, which packs the URL as intent data and any non-empty cookies as
 * extras, and records the orientation in a static field. onCreate then applies that orientation,
 * syncs the cookies into the web view and loads the URL. Back navigation walks the page history
 * first and closes the activity only when none is left.
 */
package com.tencent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.baselibrary.R;
import com.tencent.view.BaseWebView;

public class WebViewActivity extends BaseActivity {

    private BaseWebView webView;
    /**
     * Static, so it is shared by every instance. startWebView writes it just before starting the
     * activity and onCreate reads it, so the latest call decides the orientation.
     */
    private static boolean landscape = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_webview);
        webView = (BaseWebView) findViewById(R.id.web_view);
        // Runs on each page change so the close button tracks whether there is history.
        webView.setOnPageChangeListener(new Runnable() {
            @Override
            public void run() {
                updateCloseButton();
            }
        });
        webView.setOnTitleReceivedListener(new Runnable() {
            @Override
            public void run() {
                TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
                tvTitle.setText(webView.getTitle());
            }
        });
        Intent intent = getIntent();
        String url = intent.getDataString();
        String mainCookie = intent.getStringExtra("IEX_MAIN_COOKIE");
        String customCookie = intent.getStringExtra("IEX_CUSTOM_COOKIE");
        String customCookieDomain = intent.getStringExtra("IEX_CUSTOM_COOKIE_DOMAIN");
        // Cookies are synced before loadUrl so the first request carries them. Extras that are
        // absent from the intent arrive here as null.
        webView.syncCookies(this, url, customCookie, customCookieDomain, mainCookie);
        webView.loadUrl(url);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            // With no history left, back closes the activity.
            if (!goBackIfPossible()) {
                finish();
            }
        } else if (id == R.id.iv_go_forward) {
            goForward();
        } else if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.iv_refresh) {
            reload();
        }
    }

    private void updateCloseButton() {
        int v;
        // Close is shown only once there is history to leave, because on the first page back
        // already closes.
        if (webView.canGoBack()) {
            v = View.VISIBLE;
        } else {
            v = View.GONE;
        }
        findViewById(R.id.iv_close).setVisibility(v);
    }

    private void reload() {
        webView.reload();
    }

    private void goForward() {
        webView.goForward();
    }

    private boolean goBackIfPossible() {
        boolean canGoBack = webView.canGoBack();
        if (canGoBack) {
            webView.goBack();
        }
        return canGoBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when there was history to pop; otherwise the default handling
        // runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && goBackIfPossible()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void startWebView(Context context, String url, String customCookie, String customCookieDomain, String mainCookie,boolean landscape) {
        String action = "qqgame.intent.action.VIEW";
        Intent intent = new Intent(action, Uri.parse(url));
        intent.addCategory("qqgame.intent.category.BUILDIN");
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(mainCookie)) {
            intent.putExtra("IEX_MAIN_COOKIE", mainCookie);
        }
        if(!TextUtils.isEmpty(customCookie)) {
            intent.putExtra("IEX_CUSTOM_COOKIE", customCookie);
        }
        if (!TextUtils.isEmpty(customCookieDomain)) {
            intent.putExtra("IEX_CUSTOM_COOKIE_DOMAIN", customCookieDomain);
        }
        WebViewActivity.landscape = landscape;
        context.startActivity(intent);
    }

    public static void startWebView(Context context, String url, String mainCookie) {
        startWebView(context, url, null, null, mainCookie,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1113:
                // Request 1113 hands the picked Uri to the web view, or null when no result intent
                // came back.
                Uri uri = intent == null ? null : intent.getData();
                webView.onFileChosen(uri);
                break;
        }
    }
}
