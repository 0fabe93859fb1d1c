/*
 * Holds one bridge request parsed from JSON plus the fields used to answer it; handlers set
 * errorCode and errorMsg, then buildResponse echoes func, callBack and backStr around the result
 * body.
 */
package com.tencent.qqgame.decompressiongame.h5;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {
    public String func;
    public JSONObject body;

    public String callBack;

    public String backStr;

    public int errorCode;

    public String errorMsg;


    /**
     * Keys missing from the JSON become "" through optString, and body becomes null; invalid JSON
     * throws JSONException. A null request leaves every field as it was, and the return value is
     * false.
     */
    public boolean parseRequest(String request) throws JSONException {
        if(request != null) {
            JSONObject dataJson = new JSONObject(request);

            func = dataJson.optString("func");
            body = dataJson.optJSONObject("body");
            callBack = dataJson.optString("callBack");
            backStr = dataJson.optString("backStr");
        }

        return false;
    }


    /**
     * Android's JSONObject.put with a null value removes the key, so a null data or errorMsg
     * leaves that key out; if any put throws, null is returned.
     */
    public JSONObject buildResponse(JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("func", func);
            result.put("body", data);
            result.put("callBack", callBack);
            result.put("backStr", backStr);
            result.put("errorCode", errorCode);
            result.put("errorMsg", errorMsg);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

}
