/*
 * Ticket and profile data returned to the game. It carries the login type and raw login result,
 * launch info, nickname, avatar and gender. It then carries openId, openKey, unionId, the payment
 * token, pf and pfKey, and finally channel, entrance and hall version. serialize writes each field
 * under a qgh_ key named after it, and unserialize reads the same keys in the same grouping after
 * the base result code and message.
 */
package com.tencent.qqgame.sdk.model;

import android.os.Bundle;

public class LoginTicketResponse extends BaseResponse {

    private static final long serialVersionUID = 3572312126163099842L;

    public int loginType;// 登录方式 0/1/2 微游/QQ/微信

    public String loginResult;// 登录数据 微游可能没有

    public int launchType;// 小游戏启动

    public String launchParam;

    /* 个人信息 */
    public String nick;// 昵称

    public String headUrl;// 头像

    public String gender;// 性别

    /* 登录票据 */
    public String openId;// openId

    public String openKey;// 票据

    public String unionId;// unionId

    public String payToken;// 支付票据

    public String pf;// PC登录平台

    public String pfKey;// 由pf值计算得到的pfkey

    public String channel;

    public String entrance;

    public String hallVersion;

    @Override
    public void serialize(Bundle bundle) {

        // super runs first, so the class name, result code and message sit in the same Bundle as
        // the ticket fields.
        super.serialize(bundle);

        bundle.putInt("qgh_loginType", loginType);
        bundle.putString("qgh_loginResult", loginResult);

        bundle.putInt("qgh_launchType", launchType);
        bundle.putString("qgh_launchParam", launchParam);

        bundle.putString("qgh_nick", nick);
        bundle.putString("qgh_headUrl", headUrl);
        bundle.putString("qgh_gender", gender);

        // These keys must stay identical to those in unserialize. A misspelt key on either side
        // leaves the field null on read instead of failing.
        bundle.putString("qgh_openId", openId);
        bundle.putString("qgh_openKey", openKey);
        bundle.putString("qgh_unionId", unionId);

        bundle.putString("qgh_payToken", payToken);
        bundle.putString("qgh_pf", pf);
        bundle.putString("qgh_pfKey", pfKey);

        bundle.putString("qgh_channel", channel);
        bundle.putString("qgh_entrance", entrance);
        bundle.putString("qgh_hallVersion", hallVersion);
    }

    @Override
    public void unserialize(Bundle data) {

        super.unserialize(data);

        loginType = data.getInt("qgh_loginType");
        loginResult = data.getString("qgh_loginResult");

        // launchType reads as 0 when its key is absent; every string field reads as null.
        launchType = data.getInt("qgh_launchType");
        launchParam = data.getString("qgh_launchParam");

        nick = data.getString("qgh_nick");
        headUrl = data.getString("qgh_headUrl");
        gender = data.getString("qgh_gender");

        openId = data.getString("qgh_openId");
        openKey = data.getString("qgh_openKey");
        unionId = data.getString("qgh_unionId");

        payToken = data.getString("qgh_payToken");
        pf = data.getString("qgh_pf");
        pfKey = data.getString("qgh_pfKey");

        channel = data.getString("qgh_channel");
        entrance = data.getString("qgh_entrance");

        hallVersion = data.getString("qgh_hallVersion");
    }
}
