package com.tencent.component.utils;

import com.tencent.smtt.sdk.WebView;

public class WebViewHelper {

    /**
     * Makes jsInterface reachable from the page's script as window.&lt;name&gt;.
     */
    public static void bindJsBridge(WebView webView, Object jsInterface, String name) {
        webView.addJavascriptInterface(jsInterface, name);
    }
}
