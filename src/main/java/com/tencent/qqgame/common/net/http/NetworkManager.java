/*
 * getInstance builds the single RequestQueue on its first call, under a class lock so that
 * concurrent first calls still create only one. addRequest queues a request and returns it as
 * RequestQueue.add does.
 */
package com.tencent.qqgame.common.net.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.component.AppEnvironment;

/**
 * The app's one Volley request queue, sending through HttpStackFactory's stack.
 */
public class NetworkManager {
    private static NetworkManager instance;
    private final RequestQueue queue;

    private NetworkManager() {
        queue = Volley.newRequestQueue(AppEnvironment.getContext(), HttpStackFactory.createHttpStack());
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public <T> Request<T> addRequest(Request<T> request) {
        return queue.add(request);
    }
}
