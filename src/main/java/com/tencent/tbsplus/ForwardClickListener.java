package com.tencent.tbsplus;

import android.util.Log;
import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final NavBar NavBar;

    ForwardClickListener(NavBar NavBar) {
        this.NavBar = NavBar;
    }

    public void onClick(View v) {
        Log.d("tbs_bar", "mWebView.canGoForward() is " + (this.NavBar.webView != null && this.NavBar.webView.canGoForward()));
        if (this.NavBar.webView != null && this.NavBar.webView.canGoForward()) {
            this.NavBar.webView.goForward();
        }
    }
}
