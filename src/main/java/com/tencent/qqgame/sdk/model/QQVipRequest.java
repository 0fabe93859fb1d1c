/*
 * Asks for QQ VIP information for a list of openids.
 */
package com.tencent.qqgame.sdk.model;

import java.util.ArrayList;

public class QQVipRequest extends BaseRequest {

    private static final long serialVersionUID = -6998067612866887420L;

    public ArrayList<String> openids;

}
