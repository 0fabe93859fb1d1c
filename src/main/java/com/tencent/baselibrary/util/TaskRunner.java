/*
 * getInstance creates one runner under a class lock. Its constructor starts a HandlerThread that
 * is never quit, and post queues each Runnable on that thread's looper, so tasks keep the order
 * they were posted in.
 */
package com.tencent.baselibrary.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs posted tasks one after another on its own background thread.
 */
public class TaskRunner {
    private static TaskRunner instance;
    private final Handler handler;

    private TaskRunner() {
        HandlerThread thread = new HandlerThread("task-runner");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
