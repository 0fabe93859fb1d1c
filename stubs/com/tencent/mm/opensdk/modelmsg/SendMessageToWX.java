// Stand-in for the WeChat SDK: the request to send a message to a chat or to Moments.
package com.tencent.mm.opensdk.modelmsg;

/** Holds only the request type. */
public class SendMessageToWX {

    /** Plain data; scene is WXSceneSession (a chat) or WXSceneTimeline (Moments). */
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public String transaction;
        public int scene;
    }
}
