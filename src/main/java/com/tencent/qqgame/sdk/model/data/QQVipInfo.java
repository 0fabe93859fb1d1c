package com.tencent.qqgame.sdk.model.data;

import java.io.Serializable;

/**
 * One friend of the VIP server's answer; the field names are its JSON keys.
 */
public class QQVipInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String openid;
    public int is_qq_vip;
    public int is_qq_svip;
}
