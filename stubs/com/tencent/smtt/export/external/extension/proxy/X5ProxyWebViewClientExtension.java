// Stand-in for the X5 SDK's X5ProxyWebViewClientExtension: an X5-core hook with no android.webkit
// counterpart, so it keeps the extension it is given and does nothing else.
package com.tencent.smtt.export.external.extension.proxy;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;

public class X5ProxyWebViewClientExtension implements IX5WebViewClientExtension {
    private final IX5WebViewClientExtension extension;

    public X5ProxyWebViewClientExtension(IX5WebViewClientExtension extension) {
        this.extension = extension;
    }
}
