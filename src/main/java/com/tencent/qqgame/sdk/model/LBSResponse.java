/*
 * Location query result with the owner's openId, the player count, coordinates and a list of
 * players.
 */
package com.tencent.qqgame.sdk.model;

import java.util.ArrayList;

public class LBSResponse extends BaseResponse {

    private static final long serialVersionUID = 726435438890581270L;

    public String ownerOpenid;

    public int requestType;

    public int playerNum;

    /**
     * Uses Person from the data subpackage, not the Person class in this package.
     */
    public ArrayList<com.tencent.qqgame.sdk.model.data.Person> persons;

    public double latitude;
    public double longitude;

    public String temp;

}
