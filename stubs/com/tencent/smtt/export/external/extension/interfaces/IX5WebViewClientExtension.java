// Stand-in for the X5 SDK's IX5WebViewClientExtension: an X5-core hook with no android.webkit counterpart.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewClientExtension {
}
