/*
 * Login request that adds two ints to the base fields: a login type and a force-login flag.
 */
package com.tencent.qqgame.sdk.model;

import android.os.Bundle;

public class GameLoginRequest extends BaseRequest {

    private static final long serialVersionUID = 6928358863673341466L;

    public int loginType;

    @Override
    public void serialize(Bundle bundle) {
        super.serialize(bundle);
        bundle.putInt("qgh_loginType", loginType);

		// forceLoginRequest is read back in unserialize under this same key; an absent key reads
		// as 0.
		bundle.putInt("qgh_forceLoginRequest", forceLoginRequest);

	}

    public int forceLoginRequest;

    @Override
    public void unserialize(Bundle data) {
        super.unserialize(data);
        loginType = data.getInt("qgh_loginType");


		forceLoginRequest = data.getInt("qgh_forceLoginRequest");
	}
}
