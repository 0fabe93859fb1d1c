package com.tencent.qgysdk.activity;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.qgysdk.common.WGEventObserver;
import com.tencent.qqgame.common.upgrade2.EmbeddedGameUpgrade;

/** For tests: forgets what a MainActivity registered, so a later test's sign-in does not reach it. */
public final class MainActivityState {
    public static void reset() {
        WGPlatform.WGLogout();
        WGPlatform.Initialized(null, null);
        WGPlatform.WGSetObserver(null);
        WGPlatform.WGSetGroupObserver(null);
        WGEventObserver.getInstance().setLoginListener(null);
        EmbeddedGameUpgrade.getInstance().setTipsCallback(null);
        MainActivity.sIsGameStartOnce = false;
    }
}
