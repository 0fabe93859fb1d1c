package com.tencent.qqgame.common.net.http;

import com.android.volley.RequestQueue;

import java.lang.reflect.Field;

/** For tests: a fresh request queue. An answer a test never delivered holds back later requests to its URL. */
public final class NetworkManagers {
    public static void reset() throws Exception {
        Field manager = NetworkManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        NetworkManager current = (NetworkManager) manager.get(null);
        if (current != null) {
            Field queue = NetworkManager.class.getDeclaredField("queue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(current)).stop();
            manager.set(null, null);
        }
    }
}
