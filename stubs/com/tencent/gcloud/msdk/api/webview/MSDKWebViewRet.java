// Stand-in for the GCloud MSDK web-view result.
package com.tencent.gcloud.msdk.api.webview;

import com.tencent.gcloud.msdk.api.MSDKRet;

/** A web-view event: message type, page progress and URL, or data sent from the page's JS. */
public class MSDKWebViewRet extends MSDKRet {

    public int msgType;
    public int embedProgress;
    public String embedUrl;
    public String msgJsonData;

    public MSDKWebViewRet() {
        super(0);
    }
}
