/*
 * Result of an open-URL request, with only the base result code and message.
 */
package com.tencent.qqgame.sdk.model;

public class OpenUrlResponse extends BaseResponse {

    private static final long serialVersionUID = -4913088157545858196L;
}
