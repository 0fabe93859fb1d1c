package com.tencent.qqgame.sdk.model;

import android.os.Bundle;

import java.io.Serializable;

/**
 * A protocol object that travels between the game and the hall: as JSON (its public fields), in
 * an intent (Serializable) or in a Bundle (qgh_ keys).
 */
public interface IProtocol extends Serializable {
    void serialize(Bundle bundle);

    void unserialize(Bundle bundle);
}
