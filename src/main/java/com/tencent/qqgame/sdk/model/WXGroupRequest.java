/*
 * Request for a group action chosen by requestType, with a group id, an open-id list string and
 * chat-room name and nickname.
 */
package com.tencent.qqgame.sdk.model;

public class WXGroupRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    // 0 query, 1 create, 2 join
    public int requestType;
    public String groupId;
    public String openIdList;
    public String chatRoomName;
    public String chatRoomNickName;
}
