/*
 * Lazily created process-wide RequestDispatcher, built with double-checked locking on a private
 * lock so concurrent first calls share one instance; the volatile field publishes the finished
 * object to other threads.
 */
package com.tencent.qqgame.decompressiongame.protocol;

/**
 * 默认任务调度器 用于 调用游戏 请求
 */

public class DefaultDispatcher extends RequestDispatcher {

    private static volatile DefaultDispatcher instance = null;

    private static byte[] lock = new byte[1];

    public static DefaultDispatcher getInstance(){
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DefaultDispatcher();
                }
            }
        }
        return instance;
    }

}
