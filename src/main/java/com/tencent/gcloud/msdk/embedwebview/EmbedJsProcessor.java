package com.tencent.gcloud.msdk.embedwebview;

import com.tencent.gcloud.msdk.tools.MSDKLog;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * The bridge between the embedded page and the game. The page sends a message with
 * prompt("msdkjs://" + json); the game's data reaches the page as a call of its
 * window.onMSDKMessage(text), when the page defines one.
 */
public class EmbedJsProcessor
{
    private static final String JS_PREFIX = "msdkjs://";

    private EmbedWebView mEmbedWebView;

    public EmbedJsProcessor(EmbedWebView embedWebView)
    {
        mEmbedWebView = embedWebView;
    }

    public boolean canResolved(String message)
    {
        return message != null && message.startsWith(JS_PREFIX);
    }

    public void parseMessage(String message)
    {
        String data = message.substring(JS_PREFIX.length());
        MSDKLog.d("js message:" + data);
        mEmbedWebView.onJsCallback(data);
    }

    public void sendToJs(String params)
    {
        WebView webView = mEmbedWebView.getWebView();
        if (webView == null)
        {
            MSDKLog.e("WebView is null");
            return;
        }
        webView.evaluateJavascript("window.onMSDKMessage && window.onMSDKMessage("
                + JSONObject.quote(params) + ")", null);
    }

    public void onResume()
    {
        WebView webView = mEmbedWebView.getWebView();
        if (webView != null)
        {
            webView.onResume();
        }
    }

    public void onStop()
    {
        WebView webView = mEmbedWebView.getWebView();
        if (webView != null)
        {
            webView.onPause();
        }
    }
}
