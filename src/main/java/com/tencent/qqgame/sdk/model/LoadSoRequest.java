/*
 * Request that adds a single string field, soName, to BaseRequest's fields.
 */
package com.tencent.qqgame.sdk.model;

public class LoadSoRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    public String soName;
}
