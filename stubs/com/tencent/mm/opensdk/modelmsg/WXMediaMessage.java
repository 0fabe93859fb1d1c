// Stand-in for the WeChat SDK: the message a share sends.
package com.tencent.mm.opensdk.modelmsg;

/** Plain data: the media object it was made with, plus title, description and thumbnail. */
public class WXMediaMessage {

    /** What a message can carry: a web page or an image. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public String messageExt;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
