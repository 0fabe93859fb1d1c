/*
 * Settings button handler: on click it calls close on the TbsPlusController instance obtained from
 * the bar's context.
 */
package com.tencent.tbsplus;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final NavBar navBar;

    SettingsClickListener(NavBar navBar) {
        this.navBar = navBar;
    }

    public void onClick(View v) {
        TbsPlusController.getInstance(navBar.getContext()).close();
    }
}
