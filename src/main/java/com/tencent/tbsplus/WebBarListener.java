/*
 * Attaches a navigation bar to a PlusWebView lazily. The constructor registers for the view's
 * events, and the first overscroll, page start or page finish tries once to attach through
 * WebBarAttacher. Content size changes and finished pages refresh the bar's button state while an
 * attacher is kept.
 */
package com.tencent.tbsplus;

import android.util.Log;
import android.view.MotionEvent;

/**
 * 监听PlusWebview的事件，知道什么时候在webview上添加bar
 */
class WebBarListener implements WebViewListener{

    private PlusWebView webView = null;
    private final String tag = "tbs_bar";
    private boolean initialized = false;

    private WebBarAttacher barAttacher = null;

    public WebBarListener(PlusWebView webView){
        this.webView = webView;
        // 绑定事件监听
        webView.addListener(this);
    }

    /**
     * Runs its body at most once; if the bar ends up without a parent the listener unregisters and
     * drops the attacher, so later callbacks skip the button updates.
     */
    private void ensureAttached(){
        if(!initialized){

            if(barAttacher == null){
                barAttacher = new WebBarAttacher(webView.getContext(), webView);
                // bar没有被添加到父布局时，取消监听
                if(barAttacher.getBarView().getParent() == null){
                    webView.removeListener(this);
                    barAttacher = null;
                }
            }

            // Set even after a failed attach, so no second attempt is made.
            initialized = true;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        Log.d(tag, "onScrollChanged t is " + t + " oldt is " + oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onContentSizeChanged(int w, int h) {
        Log.d(tag, "onContentsSizeChanged is " + h);
        // A null attacher means attaching failed or has not happened yet.
        if(barAttacher != null && barAttacher.getBarView() != null){
            barAttacher.getBarView().updateButtonStatus();
        }
    }

    @Override
    public void onOverScrolled(int newX, int newY, boolean clampedX, boolean clampedY) {
        Log.d(tag, "onOverScrolled scrollY is " + newY);
        ensureAttached();
    }

    @Override
    public void onPageStarted(String url) {
        Log.d(tag, "onPageStarted, mWebView.hashCode() is "+webView.hashCode());
        ensureAttached();
    }

    @Override
    public void onPageFinished(String url) {
        Log.d(tag, "onPageFinished, mWebView.hashCode() is "+webView.hashCode());
        ensureAttached();
        //检查按钮状态
        if(barAttacher != null && barAttacher.getBarView() != null) {
            Log.d(tag, "onPageFinished checkButtonStatus");
            barAttacher.getBarView().updateButtonStatus();
        }
    }
}
