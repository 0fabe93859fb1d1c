// Stand-in for the X5 SDK's IX5WebChromeClient: only its CustomViewCallback, which hands on to android.webkit's.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
