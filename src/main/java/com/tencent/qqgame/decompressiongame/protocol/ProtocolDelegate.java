package com.tencent.qqgame.decompressiongame.protocol;

import android.app.Activity;

/**
 * What the hall lends the main-process handlers: the screen to start pay from.
 */
public interface ProtocolDelegate {
    Activity getTopActivity();
}
