package com.tencent.component.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reads the proxy from the standard http.proxyHost / http.proxyPort settings.
 */
public class ProxyUtil {
    public static class ProxyInfo {
        public String host;
        public int port;
    }

    public static boolean shouldUseProxy(Context context) {
        return getProxy(context, false) != null;
    }

    /**
     * Null when no proxy is set. The port defaults to 80.
     */
    public static ProxyInfo getProxy(Context context, boolean https) {
        String prefix = https ? "https." : "http.";
        String host = System.getProperty(prefix + "proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        ProxyInfo info = new ProxyInfo();
        info.host = host;
        try {
            info.port = Integer.parseInt(System.getProperty(prefix + "proxyPort", "80"));
        } catch (NumberFormatException e) {
            info.port = 80;
        }
        return info;
    }
}
