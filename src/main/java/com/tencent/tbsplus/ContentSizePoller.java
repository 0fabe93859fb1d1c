/*
 * Runnable that reads the web view's content size and notifies every listener only when the width
 * or height differs from the cached value.
 */
package com.tencent.tbsplus;

class ContentSizePoller implements Runnable {
    final PlusWebView webView;

    ContentSizePoller(PlusWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        int width = webView.getContentWidth();
        int height = webView.getContentHeight();

        if(webView.contentWidth != width || webView.contentHeight != height) {
            webView.contentWidth = width;
            webView.contentHeight = height;

            for (WebViewListener listener : webView.listeners) {
                listener.onContentSizeChanged(width, height);
            }
        }
        // Reposts itself one second later after every run, whether or not the size changed.
        webView.postDelayed(this, 1000);
    }
}
