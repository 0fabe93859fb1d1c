/*
 * Sets up the AppHolder singleton: it gets the application context, three request handlers and the
 * app's protocol delegate. Only the main-process handler is registered with the flag true.
 */
package com.tencent.qqgame.decompressiongame.bridge;

import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.decompressiongame.protocol.AppHolder;

/**
 * Handler注册
 */
public class HandlerRegistry {

    /**
     * 注册请求处理器
     */
    public static void registerHandlers() {
        AppHolder.getInstance().setContext(QQGameApp.getInstance());
        AppHolder.getInstance().registerHandler(new MainProcessRequestHandler(), true);
        AppHolder.getInstance().registerHandler(new QQGroupHandler(), false);
        AppHolder.getInstance().registerHandler(new WXGroupHandler(), false);
        AppHolder.getInstance().setDelegate(QQGameApp.getInstance().getProtocolDelegate());
    }
}
