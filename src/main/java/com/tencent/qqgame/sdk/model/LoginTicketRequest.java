/*
 * Request that adds one string, ticketType, to BaseRequest's fields.
 */
package com.tencent.qqgame.sdk.model;

public class LoginTicketRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    // Protocol.TicketType
    public String ticketType;
}
