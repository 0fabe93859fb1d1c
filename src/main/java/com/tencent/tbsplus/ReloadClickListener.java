package com.tencent.tbsplus;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final NavBar NavBar;

    ReloadClickListener(NavBar NavBar) {
        this.NavBar = NavBar;
    }

    public void onClick(View v) {
        if (this.NavBar.webView != null) {
            this.NavBar.webView.reload();
        }
    }
}
