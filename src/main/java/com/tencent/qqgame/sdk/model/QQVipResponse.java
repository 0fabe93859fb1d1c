/*
 * Holds a list of QQVipInfo entries alongside the base result code and message.
 */
package com.tencent.qqgame.sdk.model;

import com.tencent.qqgame.sdk.model.data.QQVipInfo;

import java.util.ArrayList;

public class QQVipResponse extends BaseResponse {

    private static final long serialVersionUID = 3445463642773905604L;

    public ArrayList<QQVipInfo> vipInfos;
}
