// Stand-in for the WeChat SDK: an image, by file path, to share.
package com.tencent.mm.opensdk.modelmsg;

/** Keeps the path it is given in the private field imagePath. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    private String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
