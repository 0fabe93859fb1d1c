package com.tencent.qqgame.sdk.model;

/**
 * There is no serialize override, so notifyBrief and type have no Bundle keys here.
 */
public class LocalNotificationResponse extends BaseResponse {

    private static final long serialVersionUID = 5381847056633790362L;

    public String notifyBrief;
    public int type;
}
