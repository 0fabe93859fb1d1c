/*
 * Response carrying an open-id list, a member count and a chat-room URL, all as strings.
 */
package com.tencent.qqgame.sdk.model;

public class WXGroupResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public String openIdList;
    public String memberNum;
    public String chatRoomURL;
}
