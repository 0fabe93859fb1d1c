// Stand-in for the X5 SDK's WebResourceResponse: hands on to android.webkit.WebResourceResponse.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
    private final android.webkit.WebResourceResponse response;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this(new android.webkit.WebResourceResponse(mimeType, encoding, data));
    }

    public WebResourceResponse(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    /** The android.webkit response this one stands for, as handed back to android.webkit.WebView. */
    public android.webkit.WebResourceResponse toAndroid() {
        return response;
    }
}
