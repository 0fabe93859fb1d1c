// Stand-in for the XG push SDK's pass-through (text) message.
package com.tencent.android.tpush;

/** A received text message: its content and custom content. */
public class XGPushTextMessage {

    private final String content;
    private final String customContent;

    XGPushTextMessage(String content, String customContent) {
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
        return "XGPushTextMessage{content=" + content + ", customContent=" + customContent + "}";
    }
}
