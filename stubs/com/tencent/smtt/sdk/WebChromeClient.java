// Stand-in for the X5 SDK's WebChromeClient: WebView hands the inner android.webkit.WebView's chrome
// client calls on to it; the defaults do what android.webkit.WebChromeClient's do.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onShowCustomView(View view, int requestedOrientation,
            IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * By default hands on to openFileChooser with the first chosen file, so a client that only
     * overrides openFileChooser still gets the chooser.
     */
    public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
            FileChooserParams params) {
        String[] types = params.params.getAcceptTypes();
        String acceptType = types == null ? "" : String.join(",", types);
        String capture = String.valueOf(params.params.isCaptureEnabled());
        openFileChooser(uri -> filePathCallback.onReceiveValue(uri == null ? null : new Uri[] {uri}),
                acceptType, capture);
        return true;
    }

    /** By default chooses nothing, as android.webkit does for a client that shows no chooser. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    /** Stands for android.webkit.WebChromeClient.FileChooserParams. */
    public static class FileChooserParams {
        final android.webkit.WebChromeClient.FileChooserParams params;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }
    }
}
