package com.tencent.tbsplus;

import android.util.Log;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final NavBar NavBar;

    BackClickListener(NavBar NavBar) {
        this.NavBar = NavBar;
    }

    public void onClick(View v) {
        Log.d("tbs_bar", "mWebView.canGoBack() is " + (this.NavBar.webView != null && this.NavBar.webView.canGoBack()));
        if (this.NavBar.webView != null && this.NavBar.webView.canGoBack()) {
            this.NavBar.webView.goBack();
        }
    }
}
