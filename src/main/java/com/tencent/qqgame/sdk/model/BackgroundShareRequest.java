/*
 * Holds the title, summary, URLs, tags and openId of a background share. It has no serialize
 * override, so only BaseRequest's fields get Bundle keys.
 */
package com.tencent.qqgame.sdk.model;

public class BackgroundShareRequest extends BaseRequest {

    @SuppressWarnings("unused")
    private static final long serialVersionUID = -7728025532177841605L;
    public String title;
    public String summary;
    public String targetUrl;
    public String imgUrl;
    public String gameTag;
    public String mediaTagName;
    public String messageExt;
    public String previewText;
    public String openId;
}
