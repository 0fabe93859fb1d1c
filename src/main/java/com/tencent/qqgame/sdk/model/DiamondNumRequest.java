/*
 * Request with no fields beyond those BaseRequest declares.
 */
package com.tencent.qqgame.sdk.model;

public class DiamondNumRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;
}
