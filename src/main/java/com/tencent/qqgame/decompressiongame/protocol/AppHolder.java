/*
 * Holds one process-wide RequestDispatcher that makes its application setter and handler
 * registration public and also keeps a ProtocolDelegate. Callers get it through getInstance, then
 * set the context and delegate and register handlers.
 */
package com.tencent.qqgame.decompressiongame.protocol;

import android.app.Application;

/**
 * 主进程任务调度器 用于 处理游戏 请求
 */
public class AppHolder extends RequestDispatcher {

    private static volatile AppHolder instance = null;

    private ProtocolDelegate delegate;

    public static AppHolder getInstance() {
        // Double-checked locking: the volatile field lets other threads see the fully built
        // instance, and the second null check stops two threads from both creating one.
        if (instance == null) {
            synchronized (AppHolder.class) {
                if (instance == null) {
                    instance = new AppHolder();
                }
            }
        }
        return instance;
    }

    public void setContext(Application application) {
        setApplication(application);
    }

    public ErrorType registerHandler(RequestHandler handler, boolean isDefault) {
        return register(handler, isDefault);
    }

    public void setDelegate(ProtocolDelegate delegate) {
        this.delegate = delegate;
    }

    public ProtocolDelegate getDelegate() {
        return delegate;
    }
}
