/*
 * Copies the pf, pfKey, openId and openKey fields of a login ticket, plus a time the caller
 * supplies, into a new object and returns it as JSON through the shared HSDKTool Gson instance;
 * flags is not taken from the ticket and stays 0.
 */
package com.tencent.qqgame.decompressiongame.protocol.model;

import com.tencent.qqgame.decompressiongame.protocol.HSDKTool;
import com.tencent.qqgame.sdk.model.LoginTicketResponse;

public class LoginTicketParams {
    public String pfKey;
    public String pf;
    public String openKey;
    public String openId;
    public int flags = 0;
    public long time;

    public static String fromLoginTicket(LoginTicketResponse loginTicket, long time) {
        LoginTicketParams loginTicketParams = new LoginTicketParams();
        loginTicketParams.pf = loginTicket.pf;
        loginTicketParams.pfKey = loginTicket.pfKey;
        loginTicketParams.openId = loginTicket.openId;
        loginTicketParams.openKey = loginTicket.openKey;
        loginTicketParams.time = time;
        return HSDKTool.gson.toJson(loginTicketParams);
    }
}
