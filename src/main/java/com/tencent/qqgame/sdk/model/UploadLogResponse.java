package com.tencent.qqgame.sdk.model;

/**
 * The hall's side of a log upload: the fields SdkUtils.fillUploadLogRequest fills.
 */
public class UploadLogResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public String platform;
    public String plattype;
    public String hallversion;
    public String pkgname;
    public String channel;
    public int gameid;
}
