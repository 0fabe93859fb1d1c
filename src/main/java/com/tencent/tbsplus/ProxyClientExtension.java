/*
 * X5 client extension that sends touch and scroll callbacks from the X5 core back into
 * PlusWebView, mirroring CallbackClient, with the previous extension handed to the proxy base
 * class. Only touch and over-scroll pass through PlusWebView's listener hooks. Dispatch,
 * intercept, computeScroll, overScrollBy and scroll changes go straight to the stock super_
 * methods.
 */
package com.tencent.tbsplus;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;
import com.tencent.smtt.export.external.extension.proxy.X5ProxyWebViewClientExtension;

class ProxyClientExtension extends X5ProxyWebViewClientExtension {
    final PlusWebView webView;

    ProxyClientExtension(PlusWebView webView, IX5WebViewClientExtension webViewClientExtension) {
        super(webViewClientExtension);
        this.webView = webView;
    }

    public boolean dispatchTouchEvent(MotionEvent ev, View view) {
        return this.webView.super_dispatchTouchEvent(ev);
    }

    public void invalidate() {
    }

    public void computeScroll(View view) {
        this.webView.super_computeScroll();
    }

    public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
        return this.webView.super_onInterceptTouchEvent(ev);
    }

    /**
     * Listener-first touch handling: the first listener returning true wins, otherwise the default
     * handling decides.
     */
    public boolean onTouchEvent(MotionEvent event, View view) {
        return this.webView.handleTouchEvent(event);
    }

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        this.webView.handleOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return this.webView.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Calls super_onScrollChanged directly, so listeners learn of scroll changes only through
     * PlusWebView.onScrollChanged.
     */
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop, View who) {
        this.webView.super_onScrollChanged(left, top, oldLeft, oldTop);
    }
}
