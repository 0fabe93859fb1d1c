/*
 * Creates a NavBar for a web view as soon as it is constructed and adds it below the view, but
 * only when the view's parent is a LinearLayout. Otherwise the bar is built yet left without a
 * parent, which WebBarListener checks.
 */
package com.tencent.tbsplus;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;

/**
 * 把barView连接到webView将上面
 */
class WebBarAttacher {
    private final String tag = "tbs_bar";
    private NavBar barView = null;
    private Context context = null;
    private WebView webView = null;

    public WebBarAttacher(Context context, WebView webView){
        this.context = context;
        this.webView = webView;
        attachBar();
    }

    /**
     * 将Bar添加到webView的下方
     */
    private void attachBar() {

        barView = new NavBar(context, webView);

        LinearLayout.LayoutParams barParams = null;

        int height = (int) DensityUtil.dpToPx(48f);


        // 只有父布局是LinearLayout时才添加bar
        if (webView.getParent() instanceof LinearLayout) {

            // The bar is appended after the web view at a fixed 48dp height, 144 px at density 3.
            barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);

            ((LinearLayout) webView.getParent()).addView(barView, barParams);
        }
    }

    public NavBar getBarView(){
        return barView;
    }

}
