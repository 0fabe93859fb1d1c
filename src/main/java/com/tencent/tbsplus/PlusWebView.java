/*
 * Builds an X5 WebView with JavaScript, storage, zoom and caching enabled and an extended user
 * agent. Its chrome client hands intercepted JavaScript prompts to the controller's PromptHandler.
 * All public constructors funnel into the five-argument one, which does the setup. Events reach
 * the listeners list by four routes. Page start and finish arrive through the
 * DelegatingWebViewClient that the setWebViewClient override installs. Touch and over-scroll come
 * through CallbackClient or ProxyClientExtension, scroll changes through onScrollChanged, and
 * content size through ContentSizePoller. Those helper classes read and write the listener list
 * and the cached content size directly.
 */
package com.tencent.tbsplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 增强的 X5 WebView：拦截 js prompt 交给 PromptHandler 处理，
 * 并把页面加载、滚动、触摸、内容尺寸变化等事件通知给 WebViewListener。
 */
class PlusWebView extends WebView {
    /**
     * Listeners in insertion order. Duplicates are allowed, so a listener added twice is called
     * twice. Callbacks iterate the list with for-each, so adding or removing a listener from
     * inside a callback throws ConcurrentModificationException.
     */
    List<WebViewListener> listeners;
    private final boolean initialized = true;

    /**
     * Last content size seen by ContentSizePoller. Because it starts at 0, the first non-zero size
     * is reported, while a page that stays 0 by 0 never is.
     */
    int contentWidth = 0;

    int contentHeight = 0;

    /**
     * Set once a WebBarListener has been created for this view, so later page starts skip creating
     * another.
     */
    private boolean outerBarShown;

    public PlusWebView(Context context) {
        this(context, null);
    }

    public PlusWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusWebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, false);
    }
    
    public PlusWebView(Context context, AttributeSet attrs, int defStyle,
                       Map<String, Object> jsInterface, boolean privateBrowsing) {
        super(context, attrs, defStyle, jsInterface, privateBrowsing);
        outerBarShown = false;
        // The wrapping client iterates this list on page events, so the list must exist before any
        // client is set.
        listeners = new ArrayList<WebViewListener>();
        // Goes through the overridden setWebViewClient, so even this default client ends up
        // wrapped in DelegatingWebViewClient.
        setWebViewClient(new WebViewClient());
        // 获取 prompt 处理器，交给 WebChromeClient 处理 js prompt
        PromptHandler handler = TbsPlusController.getInstance(context).getQuanHandler();
        setWebChromeClient(new PromptChromeClient(this, handler));

        // 每秒检查一次内容尺寸是否变化
        this.postDelayed(new ContentSizePoller(this), 1000);

        // 把 X5 内核的滚动、触摸回调转回本 WebView
        if (getX5WebViewExtension() != null) {
            // Passes the current extension to the proxy's base class. When getX5WebViewExtension
            // returns null, this step is skipped and only the callback client below routes touch
            // and scroll events.
            getX5WebViewExtension().setWebViewClientExtension(new ProxyClientExtension(this,
                    getX5WebViewExtension().getWebViewClientExtension()));
        }
        // CallbackClient sends touch events into handleTouchEvent and over-scroll into
        // handleOverScrolled, so listeners see both.
        setWebViewCallbackClient(new CallbackClient(this));

        WebSettings webSettings = getSettings();

        // 让 JavaScript 自动执行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture (false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 支持缩放
        webSettings.setSupportZoom(true);
        // 使用内置的缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 支持 viewport
        webSettings.setUseWideViewPort(true);
        // 不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 开启应用缓存
        webSettings.setAppCacheEnabled(true);
        // 开启database存储API权限
        webSettings.setDatabaseEnabled(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 定位
        webSettings.setGeolocationEnabled(true);
        // 设置数据缓存最大值
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 插件按需加载
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //隐藏webview缩放按钮
        webSettings.setDisplayZoomControls(false);

        // createInstance has to run before getInstance, which is then used to sync cookies.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();

        String originalUserAgent = webSettings.getUserAgentString();

        String childAddition = " TbsPlusForQuan/" + TbsPlusController.getVersionCode();

        // The suffix is added once. For example, an agent "A" with version code 12 becomes "A
        // TbsPlusForQuan/12", while an agent that already contains the suffix stays as it is, so
        // repeated setup does not stack it.
        String userAgent = originalUserAgent;
        // A null agent is replaced by an empty string, with no suffix added.
        if(userAgent == null) {
            userAgent = "";
        } else if(!userAgent.contains(childAddition)) {
            userAgent = userAgent + childAddition;
        }

        webSettings.setUserAgent(userAgent);

        TbsPlusController controller = TbsPlusController.getInstance(context);

        // 初始化 prompt 处理器
        handler.config(context, controller.getBundleArgs());
    }
    
    public PlusWebView(Context context, AttributeSet attrs, int defStyle,
                            boolean privateBrowsing) {
        this(context, attrs, defStyle, null, privateBrowsing);
    }

    /**
     * Uses reflection on the class loader of the view returned by getView to call the static
     * shouldShowOuterBar. Any failure, including a missing class or method or a null result that
     * fails to unbox, keeps the default of true.
     */
    private boolean isOuterBarEnabled() {
        boolean result = true;
        try {
            ClassLoader classLoader = getView().getClass().getClassLoader();
            Class clz = classLoader.loadClass("com.tencent.tbs.tbsshell.WebCoreProxy");
            Method method = clz.getMethod("shouldShowOuterBar");
            result = (Boolean)method.invoke(null);
        } catch (Throwable e) {
            // 当没有此方法时，捕获该异常。
        }
        return result;
    }

    /**
     * Called from DelegatingWebViewClient.onPageStarted on each page start. It creates a
     * WebBarListener only while the core reports the bar enabled, and the flag limits this to one
     * per view.
     */
    final void showOuterBarIfNeeded() {
        if (this.isOuterBarEnabled() && !this.outerBarShown) {
            new WebBarListener(this);
            this.outerBarShown = true;
        }
    }

    /**
     * 内核回调过度滚动时调用，并通知所有 listener
     */
    protected void handleOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Stock over-scroll handling runs before listeners are told.
        super_onOverScrolled(scrollX, scrollY, clampedX,clampedY);
        for (WebViewListener listener : listeners) {
            listener.onOverScrolled(scrollX, scrollY, clampedX,clampedY);
        }
    }

    /**
     * 增加自定义 listener，让外部处理 PlusWebView 内部发生的事件
     * @param listener
     */
    public void addListener(WebViewListener listener) {
        listeners.add(listener);
    }

    /**
     * 内核回调 touch 事件时调用，先交给 listener，都不处理时走默认处理
     * @param event
     * @return
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // The first listener that returns true consumes the event, and later listeners and the
        // default handling are skipped. Example: if A returns false and B returns true, the method
        // returns true without calling C or super_onTouchEvent.
        for (WebViewListener listener : listeners) {
            if (listener.onTouchEvent(event)) {
                return true;
            }
        }
        return super_onTouchEvent(event);
    }

    /**
     * Removes only the first equal entry, so one extra copy of a duplicated listener stays.
     */
    public void removeListener(WebViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Listeners get the new and old offsets after the base handling has run.
        for (WebViewListener listener : listeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // 包一层代理，以便把页面加载事件通知给 listener
        super.setWebViewClient(new DelegatingWebViewClient(this, client));
    }

}
