/*
 * Back button handler: on click it logs whether the bar's view can go back, and steps back one
 * history entry only when that view is set and can.
 */
package com.tencent.tbsplus;

import android.util.Log;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final NavBar navBar;

    BackClickListener(NavBar navBar) {
        this.navBar = navBar;
    }

    public void onClick(View v) {
        Log.d("tbs_bar", "mWebView.canGoBack() is " + (this.navBar.webView != null && this.navBar.webView.canGoBack()));
        if (this.navBar.webView != null && this.navBar.webView.canGoBack()) {
            this.navBar.webView.goBack();
        }
    }
}
