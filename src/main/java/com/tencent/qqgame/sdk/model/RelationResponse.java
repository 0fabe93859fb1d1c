/*
 * Friend-list result: owner openId, login type, friend count and the list of players.
 */
package com.tencent.qqgame.sdk.model;

import java.util.ArrayList;

public class RelationResponse extends BaseResponse {

    private static final long serialVersionUID = 9120483241389716979L;

    public String ownerOpenid;

    public int loginType;

    public int firendNum;

    /**
     * Holds data.Person entries, not this package's Person.
     */
    public ArrayList<com.tencent.qqgame.sdk.model.data.Person> persons;

    public String temp;// 用于微信请求下一页
}
