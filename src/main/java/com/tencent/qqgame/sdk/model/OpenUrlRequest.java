/*
 * Asks for a URL to be shown in a web view of a given position, size and background colour, with
 * cookie strings and a cookie domain. serialize and unserialize copy every field under matching
 * qgh_ keys after the base fields.
 */
package com.tencent.qqgame.sdk.model;

import android.os.Bundle;

public class OpenUrlRequest extends BaseRequest {

    private static final long serialVersionUID = 7188631615965700688L;

    /**
     * Position and size are plain ints with no unit or range check here. Each one reads back as 0
     * if its key is absent.
     */
    public int webViewX;
    public int webViewY;
    public int webViewWidth;
    public int webViewHeight;
    /**
     * The colour is stored as a single int; a missing key also reads as 0.
     */
    public int webViewBgColor;

    public String url;

    // 主域名cookie
    public String mainCookie;

    // 用于塞入给定url在系统cookie里面的cookie
    public String cookie;

    // 用于存放cookie信息的域名
    public String cookieDomain;

    @Override
    public void serialize(Bundle bundle) {
        super.serialize(bundle);

        bundle.putInt("qgh_webViewX", webViewX);
        bundle.putInt("qgh_webViewY", webViewY);
        bundle.putInt("qgh_webViewWidth", webViewWidth);
        bundle.putInt("qgh_webViewHeight", webViewHeight);
        bundle.putInt("qgh_webViewBgColor", webViewBgColor);

        // url and the three cookie strings become null on read if their keys are absent.
        bundle.putString("qgh_url", url);
        bundle.putString("qgh_mainCookie", mainCookie);
        bundle.putString("qgh_cookie", cookie);

        bundle.putString("qgh_cookieDomain", cookieDomain);
    }

    @Override
    public void unserialize(Bundle data) {
        super.unserialize(data);

        webViewX = data.getInt("qgh_webViewX");
        webViewY = data.getInt("qgh_webViewY");
        webViewWidth = data.getInt("qgh_webViewWidth");
        webViewHeight = data.getInt("qgh_webViewHeight");
        webViewBgColor = data.getInt("qgh_webViewBgColor");

        url = data.getString("qgh_url");
        mainCookie = data.getString("qgh_mainCookie");
        cookie = data.getString("qgh_cookie");

        cookieDomain = data.getString("qgh_cookieDomain");
    }
}
