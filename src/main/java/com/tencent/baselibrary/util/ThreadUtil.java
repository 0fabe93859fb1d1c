/*
 * A singleton created when the class loads, wrapping a cached thread pool: execute gives each task
 * an idle thread or a new one, so tasks may run at the same time.
 */
package com.tencent.baselibrary.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared pool for short background jobs.
 */
public class ThreadUtil {
    private static final ThreadUtil instance = new ThreadUtil();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadUtil getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
