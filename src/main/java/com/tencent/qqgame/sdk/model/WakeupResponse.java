/*
 * Response holding a flag, a description, a platform code, an open id, country and language, a
 * media tag, an extra message and a list of key/value pairs. toJson turns the whole object into
 * JSON with the shared Gson instance from HSDKTool.
 */
package com.tencent.qqgame.sdk.model;

import com.tencent.qqgame.decompressiongame.protocol.HSDKTool;
import com.tencent.qqgame.sdk.model.data.KVPair;

import java.util.ArrayList;

public class WakeupResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    public int flag;
    public String desc;
    public int platform;
    public String open_id;
    public String country;
    public String lang;
    public String media_tag_name;
    public String messageExt;
    public ArrayList<KVPair> extInfo;

    public String toJson() {
        return HSDKTool.gson.toJson(this);
    }
}
