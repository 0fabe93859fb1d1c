package com.tencent.tbsplus;

import android.view.MotionEvent;

/**
 * Webview扩展回调
 * 用来实现各种webview基本功能的扩展
 */
interface WebViewListener {
    /**
     * 在webview滑动的过程中触发的
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt);

    /**
     * 触屏时的回调
     */
    public boolean onTouchEvent(MotionEvent ev);

    /**
     * 页面内容发生变化时调用
     */
    public void onContentSizeChanged(int w, int h);


    /**
     * 页面滚动
     */
    public void onOverScrolled(int newX, int newY, boolean clampedX, boolean clampedY);

    /**
     * 页面载入开始
     */
    public void onPageStarted(String url);

    /**
     * 页面载入完成
     */
    public void onPageFinished(String url);
}
