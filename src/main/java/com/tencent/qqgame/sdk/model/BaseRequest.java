/*
 * Base of the request models. serialize writes the caller's appId, package name and game type
 * under fixed qgh_ keys, and unserialize reads them back; overriding subclasses call super first
 * and then add their own keys.
 */
package com.tencent.qqgame.sdk.model;

import android.os.Bundle;

import com.tencent.qqgame.decompressiongame.protocol.model.RequestModel;

public class BaseRequest extends RequestModel implements IProtocol {

    private static final long serialVersionUID = 7842390061774356625L;

    public String gameType;
    public String appId;
    public String callerPkgName;

    @Override
    public void serialize(Bundle bundle) {
        // Records the runtime subclass name rather than BaseRequest's, marking which concrete
        // request type filled the Bundle. unserialize does not read this key back.
        bundle.putString("qgh_protocol_class_path", getClass().getName());
        bundle.putString("qgh_appId", appId);
        bundle.putString("qgh_callerPakName", callerPkgName);
        bundle.putString("qgh_gameType", gameType);
    }

    @Override
    public void unserialize(Bundle data) {
        appId = data.getString("qgh_appId");
        callerPkgName = data.getString("qgh_callerPakName");
        gameType = data.getString("qgh_gameType");
    }
}
