/*
 * Login result sent back to the game. On top of the base result it carries the login type, the
 * profile (nick, avatar URL, account), three ticket strings, and a launch type with its parameter.
 * serialize and unserialize pair each field with a qgh_ key of the same name, so a new field has
 * to be added to both methods with an identical key.
 */
package com.tencent.qqgame.sdk.model;

import android.os.Bundle;

public class GameLoginResponse extends BaseResponse {

    private static final long serialVersionUID = 6821072161827256680L;

    public int loginType;
    public String nick;
    public String headUrl;
    public String account;
    public String st;// 票据
    public String stKey;
    public String exKey;
    public int launchType;
    public String launchParam;

    /**
     * 大厅版本号
     */
    public int hellVersionCode;

    @Override
    public void serialize(Bundle bundle) {
        super.serialize(bundle);

        bundle.putInt("qgh_loginType", loginType);
        bundle.putString("qgh_nick", nick);
        bundle.putString("qgh_headUrl", headUrl);
        bundle.putString("qgh_account", account);

        // The three ticket strings travel as plain Bundle strings; a missing key reads back as
        // null.
        bundle.putString("qgh_st", st);
        bundle.putString("qgh_stKey", stKey);
        bundle.putString("qgh_exKey", exKey);

        bundle.putInt("qgh_launchType", launchType);
        bundle.putString("qgh_launchParam", launchParam);
    }

    @Override
    public void unserialize(Bundle data) {
        super.unserialize(data);

        loginType = data.getInt("qgh_loginType");
        nick = data.getString("qgh_nick");
        headUrl = data.getString("qgh_headUrl");
        account = data.getString("qgh_account");

        st = data.getString("qgh_st");
        stKey = data.getString("qgh_stKey");
        exKey = data.getString("qgh_exKey");

        launchType = data.getInt("qgh_launchType");
        launchParam = data.getString("qgh_launchParam");
    }
}
