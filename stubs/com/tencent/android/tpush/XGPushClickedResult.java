// Stand-in for the XG push SDK's "notification clicked" result.
package com.tencent.android.tpush;

/** A notification the user clicked: its content and custom content. */
public class XGPushClickedResult {

    private final String content;
    private final String customContent;

    XGPushClickedResult(String content, String customContent) {
        this.content = content;
        this.customContent = customContent;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{content=" + content + ", customContent=" + customContent + "}";
    }
}
