// Stand-in for the X5 SDK's CookieManager: hands on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

/**
 * Forwards to android.webkit.CookieManager; each getInstance call returns a new wrapper.
 */
public class CookieManager {
    private final android.webkit.CookieManager cookieManager;

    private CookieManager(android.webkit.CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    public static CookieManager getInstance() {
        return new CookieManager(android.webkit.CookieManager.getInstance());
    }

    public void setAcceptCookie(boolean accept) {
        cookieManager.setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    public void removeAllCookie() {
        cookieManager.removeAllCookie();
    }
}
