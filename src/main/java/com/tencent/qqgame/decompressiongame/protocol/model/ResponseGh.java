package com.tencent.qqgame.decompressiongame.protocol.model;

import com.tencent.qqgame.sdk.model.IProtocol;

/**
 * Like Response, but protocolParam is the response object itself, not its JSON string.
 */
public class ResponseGh {
    public String protocolName;
    public String protocolVersion;
    public IProtocol protocolParam;
}
