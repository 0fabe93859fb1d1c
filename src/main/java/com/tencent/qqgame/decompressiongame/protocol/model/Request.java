/*
 * Carries a protocol name, version and parameter string; both Bundle hooks are empty, so writing
 * to or reading from a Bundle moves none of these fields.
 */
package com.tencent.qqgame.decompressiongame.protocol.model;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.tencent.qqgame.sdk.model.BaseRequest;
import com.tencent.qqgame.sdk.model.IProtocol;

public class Request extends BaseRequest implements IProtocol {
    public String protocolName;
    public String protocolVersion;
    public String protocolParam;

    /**
     * Being transient, this field is left out of JSON by Gson's default rules in both directions,
     * whatever object is attached.
     */
    @Expose(deserialize = false, serialize = false)
    public transient IProtocol requestObj;

    @Override
    public void serialize(Bundle out) {
    }

    @Override
    public void unserialize(Bundle bundle) {
    }
}
