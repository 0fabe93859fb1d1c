/*
 * Process-wide facade that passes each call unchanged to one EmbedWebView, created with the
 * MSDKPlatform activity on first use. The lifecycle hooks, above all onActivityResult, must be
 * routed through it for file uploads and the script bridge to work.
 */
package com.tencent.gcloud.msdk.embedwebview;

import android.content.Intent;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.webview.MSDKWebViewReqInfo;

public class EmbedWebviewApi {

    private EmbedWebView emWeb = null;

    /**
     * volatile, so the double-checked getInstance never returns a half-constructed instance.
     */
    private static volatile EmbedWebviewApi instance;

    public static EmbedWebviewApi getInstance(){
        if(instance == null){
            synchronized (EmbedWebView.class){
                if (instance == null){
                    instance = new EmbedWebviewApi();
                }
            }
        }
        return instance;
    }

    /**
     * The activity set here is replaced by MSDKPlatform.getActivity() each time the view is built.
     */
    private EmbedWebviewApi(){
        emWeb = new EmbedWebView();
        emWeb.setActivity(MSDKPlatform.getActivity());
    }


    public int closeWeb()
    {
        return this.emWeb.closeWeb();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        this.emWeb.onActivityResult(requestCode, resultCode, data);
    }


    public void onDestroy()
    {
        this.emWeb.onDestroy();
    }


    public void onResume()
    {
        this.emWeb.onResume();
    }


    public void onStop()
    {
        this.emWeb.onStop();
    }


    public int openWeb(MSDKWebViewReqInfo reqInfo)
    {
        return this.emWeb.openWeb(reqInfo);
    }


    public void sendToWebJs(String params)
    {
        this.emWeb.sendToWebJs(params);
    }


    public void setEmbedBackground(String imgName)
    {
        this.emWeb.setEmbedBackground(imgName);
    }

}
