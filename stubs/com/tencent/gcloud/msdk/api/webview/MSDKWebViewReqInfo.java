// Stand-in for the GCloud MSDK web-view open request.
package com.tencent.gcloud.msdk.api.webview;

/** The URL to open and the request's extra JSON. */
public class MSDKWebViewReqInfo {

    public String url;
    public String extraJson;
}
