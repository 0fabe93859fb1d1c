package com.tencent.qqgame.common.upgrade;

/**
 * Told by the upgrade check when an update offer should be shown, and when its tips close.
 */
public interface UpdateTipsCallback {
    void startUpdate();

    void closeTips();
}
