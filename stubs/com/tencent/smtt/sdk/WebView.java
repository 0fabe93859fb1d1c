// Stand-in for the X5 SDK's WebView: a FrameLayout that hands on to an android.webkit.WebView inside it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {
    private final Core core;
    private final WebSettings settings;
    private WebViewCallbackClient callbackClient;

    /**
     * Only this constructor and the five-argument one exist in this stub. The X5 SDK's WebView
     * also has (Context, AttributeSet) and (Context, AttributeSet, int) constructors, and
     * inflating the view from a layout needs the first of these.
     */
    public WebView(Context context) {
        this(context, null, 0, null, false);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle,
            Map<String, Object> jsInterface, boolean privateBrowsing) {
        super(context, attrs, defStyle);
        core = new Core(context, privateBrowsing);
        super.addView(core, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(core.getSettings());
        if (jsInterface != null) {
            for (Map.Entry<String, Object> entry : jsInterface.entrySet()) {
                core.addJavascriptInterface(entry.getValue(), entry.getKey());
            }
        }
    }

    /** Always 0: there is no X5 core here, pages run in android.webkit.WebView. */
    public static int getTbsCoreVersion(Context context) {
        return 0;
    }

    /** Always 0: there is no X5 SDK here, only this stand-in. */
    public static int getTbsSDKVersion(Context context) {
        return 0;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** Always null: there is no X5 core here, as the real SDK reports when it falls back to the system web view. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    /** The inner android.webkit.WebView. */
    public View getView() {
        return core;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        core.setWebViewClient(client == null ? null : new ClientAdapter(client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        core.setWebChromeClient(client == null ? null : new ChromeAdapter(client));
    }

    /** The client is then called in place of the inner web view's own touch and scroll handling. */
    public void setWebViewCallbackClient(WebViewCallbackClient client) {
        callbackClient = client;
    }

    public void loadUrl(String url) {
        core.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        core.loadUrl(url, additionalHttpHeaders);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        core.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        core.evaluateJavascript(script, resultCallback == null ? null : resultCallback::onReceiveValue);
    }

    public void addJavascriptInterface(Object object, String name) {
        core.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        core.removeJavascriptInterface(name);
    }

    public String getUrl() {
        return core.getUrl();
    }

    public boolean canGoBack() {
        return core.canGoBack();
    }

    public void goBack() {
        core.goBack();
    }

    public boolean canGoForward() {
        return core.canGoForward();
    }

    public void goForward() {
        core.goForward();
    }

    public void reload() {
        core.reload();
    }

    public void stopLoading() {
        core.stopLoading();
    }

    public void clearHistory() {
        core.clearHistory();
    }

    public void onResume() {
        core.onResume();
    }

    public void onPause() {
        core.onPause();
    }

    public void destroy() {
        core.destroy();
    }

    public int getContentWidth() {
        return core.getContentWidth();
    }

    public int getContentHeight() {
        return core.getContentHeight();
    }

    /** Colours the inner web view too, so a transparent colour shows this view's background. */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (core != null) {
            core.setBackgroundColor(color);
        }
    }

    // The inner web view's own handling, for a WebViewCallbackClient that stands in for it.

    public boolean super_dispatchTouchEvent(MotionEvent ev) {
        return core.superDispatchTouchEvent(ev);
    }

    public boolean super_onInterceptTouchEvent(MotionEvent ev) {
        return core.superOnInterceptTouchEvent(ev);
    }

    public boolean super_onTouchEvent(MotionEvent ev) {
        return core.superOnTouchEvent(ev);
    }

    public void super_computeScroll() {
        core.superComputeScroll();
    }

    public boolean super_overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        return core.superOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void super_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        core.superOnOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void super_onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        core.superOnScrollChanged(left, top, oldLeft, oldTop);
    }

    /**
     * The android.webkit.WebView that does the work. Its touch and scroll handling goes to the
     * WebViewCallbackClient when one is set, and its scrolling is reported as this view's
     * onScrollChanged.
     */
    private final class Core extends android.webkit.WebView {

        Core(Context context, boolean privateBrowsing) {
            super(context, null, 0, privateBrowsing);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            WebViewCallbackClient client = callbackClient;
            return client != null ? client.dispatchTouchEvent(ev, this) : super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            WebViewCallbackClient client = callbackClient;
            return client != null ? client.onInterceptTouchEvent(ev, this) : super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            WebViewCallbackClient client = callbackClient;
            return client != null ? client.onTouchEvent(ev, this) : super.onTouchEvent(ev);
        }

        @Override
        public void computeScroll() {
            WebViewCallbackClient client = callbackClient;
            if (client != null) {
                client.computeScroll(this);
            } else {
                super.computeScroll();
            }
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent) {
            WebViewCallbackClient client = callbackClient;
            if (client != null) {
                return client.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                        scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, this);
            }
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        @Override
        protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            WebViewCallbackClient client = callbackClient;
            if (client != null) {
                client.onOverScrolled(scrollX, scrollY, clampedX, clampedY, this);
            } else {
                super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }
        }

        @Override
        protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
            WebViewCallbackClient client = callbackClient;
            if (client != null) {
                client.onScrollChanged(left, top, oldLeft, oldTop, this);
            } else {
                super.onScrollChanged(left, top, oldLeft, oldTop);
            }
            WebView.this.onScrollChanged(left, top, oldLeft, oldTop);
        }

        @Override
        public void invalidate() {
            super.invalidate();
            WebViewCallbackClient client = callbackClient;
            if (client != null) {
                client.invalidate();
            }
        }

        boolean superDispatchTouchEvent(MotionEvent ev) {
            return super.dispatchTouchEvent(ev);
        }

        boolean superOnInterceptTouchEvent(MotionEvent ev) {
            return super.onInterceptTouchEvent(ev);
        }

        boolean superOnTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(ev);
        }

        void superComputeScroll() {
            super.computeScroll();
        }

        boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        void superOnOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        void superOnScrollChanged(int left, int top, int oldLeft, int oldTop) {
            super.onScrollChanged(left, top, oldLeft, oldTop);
        }
    }

    /** Hands the inner web view's android.webkit client calls on to a WebViewClient. */
    private final class ClientAdapter extends android.webkit.WebViewClient {
        private final WebViewClient client;

        ClientAdapter(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return client.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            client.onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(WebView.this, url);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            client.onScaleChanged(WebView.this, oldScale, newScale);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                String url) {
            return toAndroid(client.shouldInterceptRequest(WebView.this, url));
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                android.webkit.WebResourceRequest request) {
            return toAndroid(client.shouldInterceptRequest(WebView.this, new WebResourceRequest(request)));
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                String failingUrl) {
            client.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view,
                android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
            client.onReceivedError(WebView.this, new WebResourceRequest(request),
                    new WebResourceError(error));
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view,
                android.webkit.WebResourceRequest request,
                android.webkit.WebResourceResponse errorResponse) {
            client.onReceivedHttpError(WebView.this, new WebResourceRequest(request),
                    new WebResourceResponse(errorResponse));
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view,
                android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), new SslError(error));
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view,
                android.webkit.HttpAuthHandler handler, String host, String realm) {
            client.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler(handler), host, realm);
        }

        @Override
        public void onReceivedClientCertRequest(android.webkit.WebView view,
                android.webkit.ClientCertRequest request) {
            client.onReceivedClientCertRequest(WebView.this, new ClientCertRequest(request));
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account,
                String args) {
            client.onReceivedLoginRequest(WebView.this, realm, account, args);
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend,
                Message resend) {
            client.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void onTooManyRedirects(android.webkit.WebView view, Message cancelMsg,
                Message continueMsg) {
            client.onTooManyRedirects(WebView.this, cancelMsg, continueMsg);
        }

        private android.webkit.WebResourceResponse toAndroid(WebResourceResponse response) {
            return response == null ? null : response.toAndroid();
        }
    }

    /** Hands the inner web view's android.webkit chrome client calls on to a WebChromeClient. */
    private final class ChromeAdapter extends android.webkit.WebChromeClient {
        /**
         * Only the callbacks overridden below reach the WebChromeClient in this stub. Overrides
         * such as onJsAlert, onJsConfirm, onConsoleMessage or onCreateWindow are never called, and
         * android.webkit's own defaults run instead; in the X5 SDK the web core calls them.
         */
        private final WebChromeClient client;

        ChromeAdapter(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message,
                String defaultValue, android.webkit.JsPromptResult result) {
            return client.onJsPrompt(WebView.this, url, message, defaultValue,
                    new JsPromptResult(result));
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            client.onShowCustomView(view, callback::onCustomViewHidden);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                CustomViewCallback callback) {
            client.onShowCustomView(view, requestedOrientation, callback::onCustomViewHidden);
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view,
                android.webkit.ValueCallback<Uri[]> filePathCallback,
                android.webkit.WebChromeClient.FileChooserParams params) {
            return client.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue,
                    new WebChromeClient.FileChooserParams(params));
        }
    }
}
