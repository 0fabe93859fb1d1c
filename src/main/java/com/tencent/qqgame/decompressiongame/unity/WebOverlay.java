package com.tencent.qqgame.decompressiongame.unity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qqgame.sdk.model.OpenUrlRequest;
import com.tencent.view.BaseWebView;

public class WebOverlay {
    private final static String TAG = WebOverlay.class.getSimpleName();
    private final RelativeLayout container;
    private BaseWebView webView;

    public WebOverlay(Context context, ViewGroup parent) {
        webView = new BaseWebView(context);
        container = new RelativeLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(webView);
        container.setVisibility(View.GONE);
        parent.addView(container);
    }

    public boolean loadRequest(OpenUrlRequest url) {
        boolean ret = false;
        if (null != url && null != webView) {
            ret = true;
            if (TextUtils.isEmpty(url.url)) {
                container.setVisibility(View.GONE);
                webView.loadUrl("about:blank");
                webView.clearHistory();
            } else {
                webView.syncCookies(webView.getContext(), url.url, url.cookie, url.cookieDomain, url.mainCookie);
                webView.loadUrl(url.url);
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(url.webViewWidth,
                        url.webViewHeight);
                p.setMargins(url.webViewX, url.webViewY, 0, 0);
                webView.setLayoutParams(p);
                if (url.webViewBgColor != 0) {
                    webView.setBackgroundColor(url.webViewBgColor);
                }
                container.setVisibility(View.VISIBLE);

            }
        }
        return ret;
    }
}
