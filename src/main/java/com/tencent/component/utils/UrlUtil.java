package com.tencent.component.utils;

public class UrlUtil {
    /**
     * Trims the url and gives it the http scheme when it has none.
     */
    public static String prepareUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }
}
