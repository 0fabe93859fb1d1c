/*
 * Friend-list request that adds the relation type string to the base Bundle fields under
 * qgh_relationType.
 */
package com.tencent.qqgame.sdk.model;

import android.os.Bundle;

public class RelationRequest extends BaseRequest {

    private static final long serialVersionUID = -8049096738543235440L;

    public String relationType; // 1-朋友 2-陌生人 0-全部

    @Override
    public void serialize(Bundle bundle) {
        // The base keys go in first. relationType is written after them and reads back as null if
        // its key is absent.
        super.serialize(bundle);
        bundle.putString("qgh_relationType", relationType);
    }

    @Override
    public void unserialize(Bundle data) {
        super.unserialize(data);
        relationType = data.getString("qgh_relationType");
    }
}
