/*
 * Request carrying five identifying strings and an integer game id, the same six fields that
 * UploadLogResponse declares.
 */
package com.tencent.qqgame.sdk.model;

public class UploadLogRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    public String platform;
    public String plattype;
    public String hallversion;
    public String pkgname;
    public String channel;
    public int gameid;
}
