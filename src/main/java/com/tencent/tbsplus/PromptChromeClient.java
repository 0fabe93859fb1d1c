/*
 * Chrome client that answers JavaScript prompt() calls claimed by the PromptHandler, based only on
 * the prompt message. It builds a JSON-like string from the handler's result and error code and
 * returns it as the prompt's value. Prompts the handler does not claim get the default handling.
 */
package com.tencent.tbsplus;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

class PromptChromeClient extends WebChromeClient {
    final PlusWebView webView;
    final PromptHandler handler;

    PromptChromeClient(PlusWebView webView, PromptHandler handler) {
        this.webView = webView;
        this.handler = handler;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String msg,
                              String defaultValue, JsPromptResult result) {
        Logger2.log("tbsplus-onJsPrompt", msg + ";" + defaultValue);
        if(handler.shouldInterceptPrompt(msg)) {
            Context context = webView.getContext();

            // The returned array must have at least two elements. Index 0 is the result and index
            // 1 is the error code, which is always inserted without quotes.
            Object[] objectArray = handler.handlePrompt(context, msg);

            String retValue;

            // 数字、布尔、字符和 null 不加引号，其余按字符串处理
            if((objectArray[0] instanceof Boolean) || (objectArray[0] instanceof Long)
                    || (objectArray[0] instanceof Integer) || (objectArray[0] instanceof Double)
                    || (objectArray[0] instanceof Float) || (objectArray[0] instanceof Byte)
                    || (objectArray[0] instanceof Short) || (objectArray[0] instanceof Character)
                    || (objectArray[0] == null)) {
                // Example: {true, 0} gives {"result":true, "errorCode":0}, and a null result gives
                // "result":null.
                retValue = "{\"result\":" + objectArray[0] + ", \"errorCode\":" + objectArray[1] + "}";
            } else {
                // Any other object is turned into a string and JSON-quoted, so {"ok", 0} gives
                // {"result":"ok", "errorCode":0}.
                retValue = "{\"result\":" + JSONObject.quote(String.valueOf(objectArray[0])) + ", \"errorCode\":" + objectArray[1] + "}";
            }

            result.confirm(retValue);

            // Returning true marks the prompt as handled, so no dialog appears and the page's
            // prompt() call returns retValue.
            return true;
        } else {
            return super.onJsPrompt(webView, url, msg, defaultValue, result);
        }
    }
}
