// Stand-in for the WeChat SDK: a web page link to share.
package com.tencent.mm.opensdk.modelmsg;

/** Plain data. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
