/*
 * WebViewClient wrapper that PlusWebView puts around every client it is given. Each callback
 * overridden here passes straight to the wrapped delegate, and the should* methods return the
 * delegate's answer unchanged. Page start and page finish are also fanned out to PlusWebView's
 * listeners, and page start lets the view decide whether to show its outer bar. The delegate is
 * always called first, so its work is done before listeners hear of the page. Callbacks not
 * overridden here get WebViewClient's own default behaviour, not the delegate's override.
 */
package com.tencent.tbsplus;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class DelegatingWebViewClient extends WebViewClient {

    /**
     * The owning view. Callback parameters are also named webView and shadow this field, so the
     * listener loops must use this.webView.
     */
    final PlusWebView webView;

    /**
     * The client passed to PlusWebView.setWebViewClient; after construction this is a plain
     * WebViewClient. Every forwarding call dereferences it.
     */
    private WebViewClient delegate;

    public DelegatingWebViewClient(PlusWebView webView, WebViewClient delegate) {
        this.webView = webView;
        this.delegate = delegate;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        delegate.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onDetectedBlankScreen(String url, int blankType) {
        delegate.onDetectedBlankScreen(url, blankType);
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        delegate.onFormResubmission(webView, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        delegate.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Delegate first, then each listener in list order, given only the URL.
        delegate.onPageFinished(webView, url);

        for(WebViewListener listener: this.webView.listeners) {
            listener.onPageFinished(url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        delegate.onPageStarted(webView, url, favicon);
        // Runs after the delegate and before the listeners, on every page start. It creates the
        // bar at most once per view, because PlusWebView keeps an outerBarShown flag.
        this.webView.showOuterBarIfNeeded();
        for(WebViewListener listener: this.webView.listeners) {
            listener.onPageStarted(url);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest request) {
        delegate.onReceivedClientCertRequest(webView, request);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode,
                                String description, String failingUrl) {
        // Each onReceivedError overload forwards to the same overload on the delegate, so the
        // delegate sees only the variant the core actually calls.
        delegate.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request,
                                WebResourceError error) {
        delegate.onReceivedError(webView, request, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler,
                                          String host, String realm) {
        delegate.onReceivedHttpAuthRequest(webView, handler, host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(webView, request, errorResponse);
    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account,
                                       String args) {
        delegate.onReceivedLoginRequest(webView, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler,
                                   SslError error) {
        delegate.onReceivedSslError(webView, handler, error);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        delegate.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
        delegate.onTooManyRedirects(webView, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
        delegate.onUnhandledKeyEvent(webView, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView,
                                                      WebResourceRequest request) {
        // All three shouldInterceptRequest overloads hand back the delegate's response unchanged.
        // A null response leaves loading to the web view as usual.
        return delegate.shouldInterceptRequest(webView, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request,
                                                      Bundle data) {
        return delegate.shouldInterceptRequest(webView, request, data);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return delegate.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
        return delegate.shouldOverrideKeyEvent(webView, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // When the delegate returns true, the web view does not load the URL itself; false lets
        // the load continue.
        return delegate.shouldOverrideUrlLoading(webView, url);
    }

}
