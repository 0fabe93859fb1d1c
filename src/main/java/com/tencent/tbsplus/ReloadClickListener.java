/*
 * Reload button handler: on click it reloads the bar's view, and does nothing when no view is
 * attached.
 */
package com.tencent.tbsplus;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final NavBar navBar;

    ReloadClickListener(NavBar navBar) {
        this.navBar = navBar;
    }

    public void onClick(View v) {
        if (this.navBar.webView != null) {
            this.navBar.webView.reload();
        }
    }
}
