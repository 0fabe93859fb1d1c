/*
 * Response with no fields beyond those BaseResponse declares.
 */
package com.tencent.qqgame.sdk.model;

public class ShareResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;
}
