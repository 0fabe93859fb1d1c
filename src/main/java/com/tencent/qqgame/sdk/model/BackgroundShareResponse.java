/*
 * Result of a background share, carrying only the base result code and message.
 */
package com.tencent.qqgame.sdk.model;

public class BackgroundShareResponse extends BaseResponse {

    @SuppressWarnings("unused")
    private static final long serialVersionUID = 3829175339892107904L;
}
