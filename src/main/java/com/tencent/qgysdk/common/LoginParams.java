/*
 * Builds the login-state strings sent to servers and pages: semicolon-separated key=value text for
 * request cookies, and real WebView cookies through syncCookies. Each builder reads a fresh login
 * record from PlatformLogin.getLoginRecord and branches on whether it belongs to QQ or Weixin. It
 * adds that platform's openid, token and app id from YsdkConfig, then appends shared fields such
 * as plattype, hallversion and channel. ConfigApi passes buildLoginQuery straight to
 * JsonRequest.setCookie. The methods keep no state, so each call reflects the login record at that
 * moment.
 */
package com.tencent.qgysdk.common;

import android.content.Context;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.component.AppEnvironment;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.decompressiongame.util.ChannelStats;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class LoginParams {
    /**
     * Produces the cookie used by the switch fetch. For a QQ login the result reads
     * logintype=1;platform=qq;qopenid=…;qaccess_token=…;qappid=…;qpaytoken=…;plattype=1;hallversion=1901276;channel=…;agent=agent.
     * The Weixin branch repeats openid and access token under both the w-prefixed and the plain
     * keys.
     */
    public static String buildLoginQuery() {
        StringBuilder builder = new StringBuilder("");
        LoginRet loginRet = PlatformLogin.getLoginRecord();
        if (loginRet.platform == EPlatform.ePlatform_QQ.val()) {
            builder.append("logintype=").append(1);
            builder.append(";platform=").append("qq");
            builder.append(";qopenid=").append(loginRet.open_id)
                    .append(";qaccess_token=").append(loginRet.getAccessToken())
                    .append(";qappid=").append(YsdkConfig.getInstance().qqAppId)
                    .append(";qpaytoken=").append(loginRet.getTokenByType(2));
        } else if (loginRet.platform == EPlatform.ePlatform_Weixin.val()) {
            builder.append("logintype=").append(2);
            builder.append(";platform=").append("wx")
                    .append(";wopenid=").append(loginRet.open_id)
                    .append(";waccess_token=").append(loginRet.getAccessToken())
                    .append(";wappid=").append(YsdkConfig.getInstance().wxAppId)
                    .append(";openid=").append(loginRet.open_id)
                    .append(";access_token=").append(loginRet.getAccessToken());
        }

        // Appended for every platform. When the record is neither QQ nor Weixin, nothing precedes
        // it, so the string starts with ;plattype=1.
        builder.append(";plattype=").append(1)
                .append(";hallversion=").append(1901276)
                .append(";channel=").append(ChannelStats.getChannelId())
                .append(";agent=").append("agent");
        return builder.toString();
    }

    /**
     * Unlike buildLoginQuery, openid and openkey come first for every record. The
     * platform-specific logintype, platform and appid are appended after the shared fields, so a
     * login on neither platform yields only openid, openkey, plattype, hallversion and channel.
     */
    public static String buildOpenIdQuery() {
        StringBuilder builder = new StringBuilder("");
        LoginRet loginRet = PlatformLogin.getLoginRecord();
        builder.append("openid=").append(loginRet.open_id)
                .append(";openkey=").append(loginRet.getAccessToken());

        builder.append(";plattype=").append(1)
                .append(";hallversion=").append(1901276)
                .append(";channel=").append(ChannelStats.getChannelId());
        if (loginRet.platform == EPlatform.ePlatform_QQ.val()) {
            builder.append(";logintype=").append(1)
                    .append(";platform=").append("qq")
                    .append(";appid=").append(YsdkConfig.getInstance().qqAppId);
        } else if (loginRet.platform == EPlatform.ePlatform_Weixin.val()) {
            builder.append(";logintype=").append(2)
                    .append(";platform=").append("wx")
                    .append(";appid=").append(YsdkConfig.getInstance().wxAppId);
        }
        return builder.toString();
    }

    /**
     * session_id holds the name of the key that carries the id (qopenid or wopenid), not the id
     * itself, and session_type pairs with it. The shared fields come last, with the same
     * leading-semicolon case as buildLoginQuery.
     */
    public static String buildSessionQuery() {
        StringBuilder builder = new StringBuilder("");
        LoginRet loginRet = PlatformLogin.getLoginRecord();
        if (loginRet.platform == EPlatform.ePlatform_QQ.val()) {
            builder.append("session_id=").append("qopenid")
                    .append(";session_type=").append("qq_gopenkey")
                    .append(";qopenid=").append(loginRet.open_id)
                    .append(";qaccess_token=").append(loginRet.getAccessToken())
                    .append(";qappid=").append(YsdkConfig.getInstance().qqAppId);
        } else if (loginRet.platform == EPlatform.ePlatform_Weixin.val()) {
            builder.append("session_id=").append("wopenid")
                    .append(";session_type=").append("wx_gactoken")
                    .append(";wopenid=").append(loginRet.open_id)
                    .append(";waccess_token=").append(loginRet.getAccessToken())
                    .append(";wappid=").append(YsdkConfig.getInstance().wxAppId);
        }

        builder.append(";plattype=").append(1)
                .append(";hallversion=").append(1901276)
                .append(";channel=").append(ChannelStats.getChannelId());
        return builder.toString();
    }



    /**
     * Every entry ends with a semicolon, so the result has a trailing separator. The order is:
     * platform, launch_source, platform-specific ids and tokens, client and version fields, pf,
     * pf_key, muid, channel ids, then the optional user icon and name.
     */
    public static String buildPlatformParams() {
        StringBuilder builder = new StringBuilder("");
        LoginRet loginRet = PlatformLogin.getLoginRecord();
        // Any platform other than QQ, including no login, is labelled wx here, yet the branch
        // below adds ids only for an actual Weixin record.
        builder.append("platform=" + (loginRet.platform == EPlatform.ePlatform_QQ.val() ? "qq" : "wx") + ";");

        builder.append("launch_source=" + SdkUtils.getWakeupSource() + ";");

        if (loginRet.platform == EPlatform.ePlatform_QQ.val()) {
            builder.append("appid=" + YsdkConfig.getInstance().qqAppId + ";");
            builder.append("openid=" + loginRet.open_id + ";");
            // QQ sends the type 1 token as access_token and the type 2 token as pay_token. The
            // Weixin branch sends only the type 3 token.
            builder.append("access_token=" + loginRet.getTokenByType(1)+ ";");
            builder.append("pay_token=" + loginRet.getTokenByType(2)+ ";");
            builder.append("logintype=" + 1 + ";");
            builder.append("account_type=" + 4099 + ";");
        } else if (loginRet.platform == EPlatform.ePlatform_Weixin.val()) {
            builder.append("appid=" + YsdkConfig.getInstance().wxAppId + ";");
            builder.append("openid=" + loginRet.open_id + ";");
            builder.append("access_token=" + loginRet.getTokenByType(3)+ ";");
            builder.append("logintype=" + 2 + ";");
            builder.append("account_type=" + 4098 + ";");
        }
        builder.append("client_type=" + 101 + ";");
        builder.append("plattype=" + 1 + ";");
        builder.append("hallversion=" + AppEnvironment.getInstance().getVersionCode() + ";");
        builder.append("gameversion=" + AppEnvironment.getInstance().getCacheVersion() + ";");
        builder.append("pf=" + loginRet.pf+ ";");
        builder.append("pf_key=" + loginRet.pf_key+ ";");

        builder.append("muid=" + SdkUtils.getImei()+ ";");

        builder.append("ChannelId=" + WGPlatform.WGGetChannelId()+ ";");
        builder.append("RegisterChannelId=" + WGPlatform.WGGetRegisterChannelId()+ ";");
        // Profile data comes from RelationCache and only the first person is used. Icon and name
        // are left out when the cache is null or empty.
        RelationRet relationRet  = RelationCache.getCachedRelation();
        if (relationRet != null && relationRet.persons != null && relationRet.persons.size() > 0) {
            PersonInfo person = relationRet.persons.get(0);
            String user_icon = person.pictureMiddle;
            String user_name = person.nickName;
            builder.append("user_icon=" + user_icon + ";");
            builder.append("nick_name=" + user_name + ";");
        }
        return builder.toString();
    }

    /**
     * Writes the same fields as buildPlatformParams as separate WebView cookies for url, each with
     * the same Domain and Path attributes. Unlike that method, it takes relationRet from the
     * caller instead of RelationCache. A null context makes the call do nothing.
     */
    public static void syncCookies(Context context, String url, RelationRet relationRet) {
        if (context != null) {
            // Created first so that CookieSyncManager.getInstance() in the final sync step has an
            // instance to return.
            CookieSyncManager.createInstance(context.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // All existing cookies are cleared first, so nothing from a previous login survives;
            // cookies that other code set are removed as well.
            cookieManager.removeAllCookie();

            //游戏登录后登陆态添加的cookie字段
            LoginRet loginRet = PlatformLogin.getLoginRecord();
            cookieManager.setCookie(url, "platform=" + (loginRet.platform == EPlatform.ePlatform_QQ.val() ? "qq" : "wx") + ";Domain=.qq.com; Path=/");

            cookieManager.setCookie(url, "launch_source=" + SdkUtils.getWakeupSource() + ";Domain=.qq.com; Path=/");

            if (loginRet.platform == EPlatform.ePlatform_QQ.val()) {
                cookieManager.setCookie(url, "appid=" + YsdkConfig.getInstance().qqAppId + ";Domain=.qq.com; Path=/");
                cookieManager.setCookie(url, "openid=" + loginRet.open_id + ";Domain=.qq.com; Path=/");
                cookieManager.setCookie(url, "access_token=" + loginRet.getTokenByType(1) + ";Domain=.qq.com; Path=/");
                cookieManager.setCookie(url, "pay_token=" + loginRet.getTokenByType(2) + ";Domain=.qq.com; Path=/");
                cookieManager.setCookie(url, "logintype=" + 1 + ";Domain=.qq.com; Path=/");
                cookieManager.setCookie(url, "account_type=" + 4099 + ";Domain=.qq.com; Path=/");
            } else if (loginRet.platform == EPlatform.ePlatform_Weixin.val()) {
                cookieManager.setCookie(url, "appid=" + YsdkConfig.getInstance().wxAppId + ";Domain=.qq.com; Path=/");
                cookieManager.setCookie(url, "openid=" + loginRet.open_id + ";Domain=.qq.com; Path=/");
                cookieManager.setCookie(url, "access_token=" + loginRet.getTokenByType(3) + ";Domain=.qq.com; Path=/");
                cookieManager.setCookie(url, "logintype=" + 2 + ";Domain=.qq.com; Path=/");
                cookieManager.setCookie(url, "account_type=" + 4098 + ";Domain=.qq.com; Path=/");
            }
            cookieManager.setCookie(url, "client_type=" + 101 + ";Domain=.qq.com; Path=/");
            cookieManager.setCookie(url, "plattype=" + 1 + ";Domain=.qq.com; Path=/");
            cookieManager.setCookie(url, "hallversion=" + AppEnvironment.getInstance().getVersionCode() + ";Domain=.qq.com; Path=/");
            cookieManager.setCookie(url, "gameversion=" + AppEnvironment.getInstance().getCacheVersion() + ";Domain=.qq.com; Path=/");
            cookieManager.setCookie(url, "pf=" + loginRet.pf + ";Domain=.qq.com; Path=/");
            cookieManager.setCookie(url, "pf_key=" + loginRet.pf_key + ";Domain=.qq.com; Path=/");

            cookieManager.setCookie(url, "muid=" + SdkUtils.getImei() + ";Domain=.qq.com; Path=/");

            cookieManager.setCookie(url, "ChannelId=" + WGPlatform.WGGetChannelId() + ";Domain=.qq.com; Path=/");
            cookieManager.setCookie(url, "RegisterChannelId=" + WGPlatform.WGGetRegisterChannelId() + ";Domain=.qq.com; Path=/");
            // Icon and name are set only when the relation has at least one person, using the
            // first one.
            if (relationRet != null && relationRet.persons != null && relationRet.persons.size() > 0) {
                PersonInfo person = relationRet.persons.get(0);
                String user_icon = person.pictureMiddle;
                String user_name = person.nickName;
                cookieManager.setCookie(url, "user_icon=" + user_icon + ";Domain=.qq.com; Path=/");
                cookieManager.setCookie(url, "nick_name=" + user_name + ";Domain=.qq.com; Path=/");
                Logger2.debug("alien", user_icon);
                Logger2.debug("alien", user_name);
            }
            // A failure to start syncing is printed and not rethrown, so the debug log below still
            // runs.
            try {
                CookieSyncManager.getInstance().startSync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.debug("alien", loginRet.toLogStr());
        }
    }

}
