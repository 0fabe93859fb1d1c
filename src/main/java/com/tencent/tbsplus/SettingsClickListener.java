package com.tencent.tbsplus;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final NavBar NavBar;

    SettingsClickListener(NavBar navBar) {
        NavBar = navBar;
    }

    public void onClick(View v) {
        TbsPlusController.getInstance(NavBar.getContext()).close();
    }
}
