package com.tencent.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view for the hall's own pages: it tells its listeners when the page or the title
 * changes, sets the login cookies for a page, and lets the page pick a file through the
 * activity that shows it (request code 1113, answered by onFileChosen).
 */
public class BaseWebView extends WebView {
    private Runnable onPageChangeListener;
    private Runnable onTitleReceivedListener;
    private ValueCallback<Uri[]> fileCallback;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                notifyListener(onPageChangeListener);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                notifyListener(onPageChangeListener);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                notifyListener(onTitleReceivedListener);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                fileCallback = callback;
                ((Activity) getContext()).startActivityForResult(params.createIntent(), 1113);
                return true;
            }
        });
    }

    private static void notifyListener(Runnable listener) {
        if (listener != null) {
            listener.run();
        }
    }

    public void setOnPageChangeListener(Runnable listener) {
        onPageChangeListener = listener;
    }

    public void setOnTitleReceivedListener(Runnable listener) {
        onTitleReceivedListener = listener;
    }

    /**
     * The main cookie ("k=v;k2=v2") is set for the url; the custom cookie for its own domain, or
     * for the url when no domain is given.
     */
    public void syncCookies(Context context, String url, String customCookie, String customCookieDomain, String mainCookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        setCookies(cookieManager, url, mainCookie, null);
        setCookies(cookieManager, url, customCookie, customCookieDomain);
        cookieManager.flush();
    }

    private static void setCookies(CookieManager cookieManager, String url, String cookie, String domain) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookie)) {
            return;
        }
        for (String pair : cookie.split(";")) {
            if (!TextUtils.isEmpty(pair.trim())) {
                cookieManager.setCookie(url, TextUtils.isEmpty(domain) ? pair.trim() : pair.trim() + "; Domain=" + domain);
            }
        }
    }

    /**
     * Hands the picked file to the page; a null uri tells it the pick was cancelled.
     */
    public void onFileChosen(Uri uri) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            fileCallback = null;
        }
    }
}
