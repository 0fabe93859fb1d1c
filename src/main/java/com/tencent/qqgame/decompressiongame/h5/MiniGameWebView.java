/*
 * Wraps a Tencent X5 WebView in a vertical layout between two empty frame containers and
 * configures it for game pages. The setup enables JavaScript and DOM storage, cache-first loading
 * and a single window, and binds a JS bridge under "qqgame". Callers replace the chrome and view
 * clients through setters that keep each field and the WebView in step. loadUrl remembers the
 * previous URL and sends it as the Referer. The nested MiniGameWebViewClient sends allowed
 * navigations back through that loadUrl.
 */
package com.tencent.qqgame.decompressiongame.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.component.utils.DeviceUtil;
import com.tencent.component.utils.WebViewHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 外部调用： 用于管理游戏WEB VIEW
 */
public class MiniGameWebView extends FrameLayout {
    private static final String logTag = MiniGameWebView.class.getSimpleName();
    private WebView webView;
    private WebViewClient webViewClient;
    public String url = "";

    public long loadTime = 0;

    public String title = "";

    public long lastTimestamp = 0;

    private FrameLayout topContainer;

    private FrameLayout bottomContainer;

    private LinearLayout contentLayout;
    /**
     * Empty until the first load; afterwards it holds the most recent URL, which the next load
     * sends as the Referer.
     */
    private String lastUrl = "";
    private Context context = null;
    /**
     * The default client is created per instance, and setChromeClient replaces it.
     */
    private WebChromeClient chromeClient = new MiniGameWebChromeClient(this);
    private boolean intercept = false;

    public MiniGameWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public MiniGameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public MiniGameWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }

    /**
     * 初始化
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView(Context context) {
        this.context = context;
        // The context is cast to Activity when binding the bridge, so this view must be created
        // with an Activity context.
        this.webView = new WebView(this.getContext());
        this.contentLayout = new LinearLayout(this.getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.topContainer = new FrameLayout(this.context);
        this.contentLayout.addView(this.topContainer);
        // A weight of 1 lets the web view take all height left between the top and bottom
        // containers.
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        this.contentLayout.addView(webView, webParams);
        this.bottomContainer = new FrameLayout(this.context);
        this.contentLayout.addView(bottomContainer);
        this.addView(this.contentLayout);
        this.webView.getSettings().setSupportMultipleWindows(false);
        // Cached resources are used whenever present, and the network is contacted only on a miss.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setDomStorageEnabled(true);

        // webview JsBridge
        WebViewHelper.bindJsBridge(this.webView, H5Bridge.newJsInterface((Activity) context), "qqgame");
        // 移除旧版 searchBoxJavaBridge_ 接口
        if (DeviceUtil.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Runs only on Honeycomb or newer, where removeJavascriptInterface is called to drop
            // that interface name.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Enables DOM storage again by reflection; any reflection error is logged and ignored.
        try {
            Method method = webView.getSettings().getClass().getMethod("setDomStorageEnabled", boolean.class);
            if (method != null) {
                method.invoke(webView.getSettings(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WebChromeClient client = getChromeClient();
        this.webView.setWebChromeClient(client);

        // During construction webViewClient has not been set yet, so this passes null until
        // setWebViewClient installs a real client.
        this.webView.setWebViewClient(getWebViewClient());
    }

    /**
     * 销毁webView
     */
    public void destroyWebView() {
        // The web view is detached from the layout before loading is stopped and it is destroyed.
        if (contentLayout != null) {
            contentLayout.removeView(webView);
        }
        this.webView.stopLoading();
        this.webView.removeAllViews();
        this.webView.destroy();
    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        // Empty or null URLs are ignored. Load errors are logged, not thrown.
        if (!TextUtils.isEmpty(url)) {
            try {
                if(TextUtils.isEmpty(lastUrl)) {
                    lastUrl = url;
                    webView.loadUrl(url);
                } else {
                    // For example, loading "a" and then "b" sends "a" plainly, then sends "b" with
                    // header Referer: a.
                    Map<String, String> map = new HashMap<>(1);
                    map.put("Referer", lastUrl);
                    lastUrl = url;
                    loadUrlWithHeaders(url, map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadUrlWithHeaders(String url, Map<String, String> headers) {
        this.webView.loadUrl(url, headers);
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * 获取 webview chromeclient
     */
    public WebChromeClient getChromeClient() {
        return this.chromeClient;
    }

    /**
     * 修改 webview chromeclient
     */
    public void setChromeClient(MiniGameWebChromeClient client) {
        // A null client is ignored, and the previous client stays installed.
        if (client != null) {
            this.chromeClient = client;
            try {
                this.webView.setWebChromeClient(client);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public WebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    public void setWebViewClient(MiniGameWebViewClient client) {
        if (client != null) {
            this.webViewClient = client;
            try {
                this.webView.setWebViewClient(client);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean canNavigateBack() {
        // Reports false once the web view is null, and navigateBack then does nothing.
        return webView == null ? false : this.webView.canGoBack();
    }

    public void navigateBack() {
        if (webView != null) {
            this.webView.goBack();
        }
    }
    /**
     * 设置是否拦截
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public static class MiniGameWebChromeClient extends WebChromeClient {

        MiniGameWebView miniWebView;

        public MiniGameWebChromeClient(MiniGameWebView miniWebView) {
            this.miniWebView = miniWebView;
        }
    }

    public static class MiniGameWebViewClient extends WebViewClient {

        MiniGameWebView miniWebView;
        Context context;

        protected MiniGameWebViewClient(MiniGameWebView miniWebView, Context context) {
            this.miniWebView = miniWebView;
            this.context = context;
        }

        /**
         * 处理重定向
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL that cannot be parsed leaves uri null, and it is then treated as internal.
            URI uri = null;
            try {
                uri = URI.create(url);
            } catch (Exception e) {
                // 无法解析的地址按内部地址处理
            }
            // Unparsable URLs, URLs without a host, and hosts containing "qq.com" are loaded
            // through miniWebView.loadUrl, which adds the Referer. All other URLs are dropped, and
            // true is always returned, so the web view never navigates by itself.
            if (uri == null || uri.getHost() == null || uri.getHost().contains("qq.com")) {
                this.miniWebView.loadUrl(url);
            }
            return true;
        }
    }
}
