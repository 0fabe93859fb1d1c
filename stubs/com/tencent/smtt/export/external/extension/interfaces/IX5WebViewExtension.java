// Stand-in for the X5 SDK's IX5WebViewExtension: an X5-core hook with no android.webkit counterpart.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    IX5WebViewClientExtension getWebViewClientExtension();

    void setWebViewClientExtension(IX5WebViewClientExtension extension);
}
