// Stand-in for the X5 SDK's CookieSyncManager: hands on to android.webkit.CookieSyncManager.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Forwards to android.webkit.CookieSyncManager; createInstance and getInstance each return a new
 * wrapper.
 */
public class CookieSyncManager {
    private final android.webkit.CookieSyncManager syncManager;

    private CookieSyncManager(android.webkit.CookieSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    public static CookieSyncManager createInstance(Context context) {
        return new CookieSyncManager(android.webkit.CookieSyncManager.createInstance(context));
    }

    /** Like android.webkit's, throws IllegalStateException before createInstance. */
    public static CookieSyncManager getInstance() {
        return new CookieSyncManager(android.webkit.CookieSyncManager.getInstance());
    }

    public void sync() {
        syncManager.sync();
    }

    public void startSync() {
        syncManager.startSync();
    }
}
