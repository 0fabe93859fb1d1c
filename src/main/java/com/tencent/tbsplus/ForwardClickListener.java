/*
 * Forward button handler: on click it logs whether the bar's view can go forward, and steps
 * forward one history entry only when that view is set and can.
 */
package com.tencent.tbsplus;

import android.util.Log;
import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final NavBar navBar;

    ForwardClickListener(NavBar navBar) {
        this.navBar = navBar;
    }

    public void onClick(View v) {
        Log.d("tbs_bar", "mWebView.canGoForward() is " + (this.navBar.webView != null && this.navBar.webView.canGoForward()));
        if (this.navBar.webView != null && this.navBar.webView.canGoForward()) {
            this.navBar.webView.goForward();
        }
    }
}
