/*
 * Routes a request to the handler registered for its exact runtime class, falls back to the single
 * default handler, and sends a reopen-process broadcast when neither exists. Handlers are added
 * through register. The Application set with setApplication is also read by HSDKTool.getAppContext
 * when AppHolder has none.
 */
package com.tencent.qqgame.decompressiongame.protocol;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.tencent.qqgame.decompressiongame.protocol.model.RequestModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务调度器
 *
 * <p>【注意】
 * <p>1. 对于不同的Request，"可以" 注册进不同的Handler
 * <p>2. 若Handler添加到一批Request，通过调用 supportedTypes 实现类型归类
 * <p>3. 对于"默认"Handler，"不需要" 通过 supportedTypes 设置类型，只需将其设置成默认的Handler
 * <p>4. 当没有匹配的Handler注册时，将交给先前设置的默认Handler执行
 *
 */
class RequestDispatcher {

    /**
     * 默认Application
     */
    protected Application application;
    /**
     * Keyed by exact class; a subclass of a registered request class does not match and goes to
     * the default handler.
     */
    protected Map<Class, RequestHandler> handlerMap;
    protected RequestHandler defaultHandler;

    /**
     * 设置默认Application,必须调用
     *
     * @param application
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 内部使用 获取application
     *
     * @return
     */
    protected Application getApplication() {
        return this.application;
    }

    /**
     * 设置是否输出log
     *
     * @param isShow
     */
    public void setShowLog(boolean isShow) {
        // Sets a static flag, so it changes logging for every dispatcher at once.
        JniCommunicator.sIsShowLog = isShow;
    }

    /**
     * 注册请求执行的处理句柄
     *
     * @param handler 请求处理类
     * @param isDefault == false 若为false则必须在supportedTypes实现中返回所对应的Request对象,可以注册多个处理类
     *                           若为true则实现中对应的supportedTypes可以为空或返回为null，如果有多个设置默认处理类以最后调用的为准或直接覆盖
     * @return
     */
    public ErrorType register(RequestHandler handler, boolean isDefault) {
        // Replaces any earlier default; passing null clears it and still returns SUC.
        if (isDefault) {
            this.defaultHandler = handler;
            return ErrorType.SUC;
        } else {
            if (handlerMap == null) {
                handlerMap = new HashMap<>();
            }

            if (handler != null) {
                // Each listed class maps to this handler, replacing any handler registered earlier
                // for it; a null handler or a null list returns PARAM_WRONG and registers nothing,
                // while an empty list returns SUC.
                List<Class> supportedTypes = handler.getSupportedTypes();
                if (supportedTypes != null) {
                    for (Class clazz : supportedTypes) {
                        handlerMap.put(clazz, handler);
                    }
                    return ErrorType.SUC;
                }
            }
            return ErrorType.PARAM_WRONG;
        }

    }

    /**
     * 请求由外部调用
     * @param request
     * @return
     */
    public ErrorType dispatch(RequestModel request) {

        Log.d("HSDK", "enter onHandleRequest");

        //找到匹配的
        if (handlerMap != null) {
            RequestHandler handler = handlerMap.get(request.getClass());
            if (handler != null) {
                Log.d("HSDK", "onHandleRequest func");
                handler.handle(request);
                return ErrorType.SUC;
            }
        }

        //交给默认处理类
        if (defaultHandler != null) {
            Log.d("HSDK", "onHandleRequest mDefaultFactory");
            defaultHandler.handle(request);
            return ErrorType.SUC;
        } else {
            Log.d("HSDK", "onHandleRequest FAIL");
            // With no handler at all the request goes unhandled; this broadcast goes out through
            // HSDKTool.broadcast, which does nothing without an Application.
            Intent broadcast = new Intent("com.tencent.qqgame.reopen.process");
            HSDKTool.broadcast(broadcast);
            return ErrorType.FAIL;
        }

    }
}
