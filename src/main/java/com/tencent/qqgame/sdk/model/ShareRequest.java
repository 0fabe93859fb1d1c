/*
 * Request describing a share: title and summary text, target and icon URLs, a local picture with
 * its tip, an edit-box hint, and integer platform and content codes.
 */
package com.tencent.qqgame.sdk.model;

public class ShareRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    public String title;
    public String summary;
    public String targetUrl;
    public String iconUrl;
    public String localPicUrl;
    public String localPicTip;
    public String editTextTip;
    // Protocol.SharePlatform
    public int sharePlatform;
    // Protocol.ShareContentType
    public int shareContent;
}
