/*
 * Response that adds a single string field, soName, to BaseResponse's fields.
 */
package com.tencent.qqgame.sdk.model;

public class LoadSoResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public String soName;
}
