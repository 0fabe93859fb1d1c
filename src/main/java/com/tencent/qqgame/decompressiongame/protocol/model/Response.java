/*
 * Reply-side envelope with protocol name, version and parameter string; its empty Bundle hooks
 * carry none of them.
 */
package com.tencent.qqgame.decompressiongame.protocol.model;

import android.os.Bundle;

import com.tencent.qqgame.sdk.model.BaseResponse;
import com.tencent.qqgame.sdk.model.IProtocol;

public class Response extends BaseResponse implements IProtocol {
    public String protocolName;
    public String protocolVersion;
    public String protocolParam;

    @Override
    public void serialize(Bundle out) {
    }

    @Override
    public void unserialize(Bundle bundle) {
    }
}
