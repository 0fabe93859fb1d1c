/*
 * Serializable profile of one player: openId, region, gender, nickname, language, three picture
 * URLs and a GPS city. LBSResponse and RelationResponse hold the data subpackage's Person, not
 * this one.
 */
package com.tencent.qqgame.sdk.model;

import java.io.Serializable;

public class Person implements Serializable {
    private static final long serialVersionUID = 5584069663184355357L;

    public String openId;
    
    public String country;

    public String province;

    public String city;

    public String gender;

    public String nickName;

    public String lang;

    public String pictureSmall;

    public String pictureMiddle;

    public String pictureLarge;

    public String gpsCity;

    public String temp;
}
