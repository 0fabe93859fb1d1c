/*
 * Location query with an int type. Only the base fields get Bundle keys.
 */
package com.tencent.qqgame.sdk.model;

public class LBSRequest extends BaseRequest {

    private static final long serialVersionUID = -722465920375803147L;

    public int type;
}
