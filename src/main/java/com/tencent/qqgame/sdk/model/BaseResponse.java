/*
 * Base of the response models, mirroring BaseRequest. It writes the class name, result code and
 * message to a Bundle and reads the code and message back.
 */
package com.tencent.qqgame.sdk.model;

import android.os.Bundle;

import com.tencent.qqgame.decompressiongame.protocol.model.ResponseModel;

public class BaseResponse extends ResponseModel implements IProtocol {
    private static final long serialVersionUID = 5760776882426410030L;
    public int resultCode;
    /**
     * Starts as an empty string, but unserialize replaces it with null when the Bundle has no
     * qgh_resultMsg entry.
     */
    public String resultMsg = "";

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("qgh_protocol_class_path", getClass().getName());
        bundle.putInt("qgh_resultCode", resultCode);
        bundle.putString("qgh_resultMsg", resultMsg);
    }

    @Override
    public void unserialize(Bundle data) {
        resultCode = data.getInt("qgh_resultCode");
        resultMsg = data.getString("qgh_resultMsg");
    }
}
