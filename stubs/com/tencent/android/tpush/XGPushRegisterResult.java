// Stand-in for the XG push SDK's registration result.
package com.tencent.android.tpush;

import org.json.JSONException;
import org.json.JSONObject;

/** The device token and bound account of a registration. */
public class XGPushRegisterResult {

    private final String token;
    private final String account;

    XGPushRegisterResult(String token, String account) {
        this.token = token;
        this.account = account;
    }

    /** {"token": ..., "account": ...}; a null value leaves its key out. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("account", account);
        } catch (JSONException e) {
            // keys are fixed non-null strings: cannot happen
        }
        return json;
    }
}
