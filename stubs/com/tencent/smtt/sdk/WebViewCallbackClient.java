// Stand-in for the X5 SDK's WebViewCallbackClient: WebView calls it in place of the inner
// android.webkit.WebView's own touch and scroll handling; the super_* methods of WebView run that handling.
package com.tencent.smtt.sdk;

import android.view.MotionEvent;
import android.view.View;

public interface WebViewCallbackClient {
    boolean dispatchTouchEvent(MotionEvent ev, View view);

    void invalidate();

    void computeScroll(View view);

    boolean onInterceptTouchEvent(MotionEvent ev, View view);

    boolean onTouchEvent(MotionEvent ev, View view);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view);

    boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view);

    void onScrollChanged(int left, int top, int oldLeft, int oldTop, View view);
}
