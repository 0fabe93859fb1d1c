/*
 * Places a web view on top of a parent view group and shows, positions or hides it according to an
 * OpenUrlRequest. The constructor wraps the web view in a full-size RelativeLayout that starts
 * hidden and adds it to the parent. loadRequest either blanks and hides the view, or syncs
 * cookies, loads the URL and lays the view out at the request's position and size.
 */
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
        // Filling the parent makes the web view's margins act as x and y offsets from the parent's
        // top left corner.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(webView);
        container.setVisibility(View.GONE);
        parent.addView(container);
    }

    public boolean loadRequest(OpenUrlRequest request) {
        boolean ret = false;
        // Any non-null request returns true, including one that only hides the overlay.
        if (null != request && null != webView) {
            ret = true;
            // An empty or null URL hides the container, loads about:blank and clears the history,
            // so the earlier page is not left in the back stack.
            if (TextUtils.isEmpty(request.url)) {
                container.setVisibility(View.GONE);
                webView.loadUrl("about:blank");
                webView.clearHistory();
            } else {
                // Cookies are synced before loadUrl so they are in place when the page loads.
                webView.syncCookies(webView.getContext(), request.url, request.cookie, request.cookieDomain, request.mainCookie);
                webView.loadUrl(request.url);
                // Example: width 600, height 400, x 20 and y 50 give a 600 by 400 view whose top
                // left corner sits 20 right and 50 down in the container.
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(request.webViewWidth,
                        request.webViewHeight);
                p.setMargins(request.webViewX, request.webViewY, 0, 0);
                webView.setLayoutParams(p);
                // A color of 0 leaves the current background as it is.
                if (request.webViewBgColor != 0) {
                    webView.setBackgroundColor(request.webViewBgColor);
                }
                container.setVisibility(View.VISIBLE);

            }
        }
        return ret;
    }
}
