package com.tencent.tbsplus;

import android.content.Context;
import android.os.Bundle;

/**
 * 自定义 prompt 处理类，告诉 TbsPlus 如何处理 PromptChromeClient.onJsPrompt 里要处理的内容。
 */
interface PromptHandler {

    /**
     * 由 TbsPlus 在创建 WebView 时调用，用于初始化。
     * @param context 上下文
     * @param args 配置参数
     */
    void config(Context context, Bundle args);

    /**
     * 判断 js prompt 调用是否需要拦截。
     * @param promptString web 处调用时传进来的 prompt 字符串
     * @return 如需拦截，返回 true，TbsPlus 会通过 handlePrompt 来处理调用；
     *         否则交给 webView 正常处理。
     */
    boolean shouldInterceptPrompt(String promptString);

    /**
     * 处理 prompt 的核心方法
     * @param context 上下文
     * @param promptString web 处调用时传进来的 prompt 字符串
     * @return 第一个元素表示处理的结果，第二个元素表示错误码。
     *         两者会被拼成 {"result":..., "errorCode":...} 传给 JsPromptResult.confirm，
     *         结果为字符串或其他对象时会加上引号，为数字、布尔、字符或 null 时不加引号。
     */
    Object[] handlePrompt(Context context, String promptString);
}
