/*
 * Reads and writes app-wide flags in the "app_config" shared preferences file through one eagerly
 * created instance. Every accessor reopens the file through the application object, so a value
 * written with commit is seen by the next read.
 */
package com.tencent.qqgame.common.config;

import android.content.SharedPreferences;

import com.tencent.qqgame.QQGameApp;

public class AppConfig {

    private static AppConfig instance = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public SharedPreferences getPrefs() {
        return QQGameApp.getInstance().getSharedPreferences("app_config", 0);
    }

    public boolean isContractAgreed() {
        // With nothing stored yet this returns true, so the contract counts as agreed until false
        // is explicitly saved.
        return getPrefs().getBoolean("is_contract_agree", true);
    }

    public void setContractAgreed(boolean agree) {
        getPrefs().edit().putBoolean("is_contract_agree", agree).commit();
    }

    public void setPreLoginOpenId(String openId) {
        getPrefs().edit().putString("pre_login_openid", openId).commit();
    }

    public String getPreLoginOpenId() {
        return getPrefs().getString("pre_login_openid", null);
    }
}
