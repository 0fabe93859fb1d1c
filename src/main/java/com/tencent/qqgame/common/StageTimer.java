/*
 * Logs the milliseconds between successive calls, labelling each point with the calling class,
 * method and line taken from the current stack trace. All state is static and shared, so every
 * caller in the process feeds one timeline. Each call reports the gap since the previous call.
 * Calls with isEnd true also report the span since the last stage boundary and start a new stage.
 * Nothing is logged or updated while enabled is false.
 */
package com.tencent.qqgame.common;

import com.tencent.baselibrary.log.Logger2;

/**
 * 计时和标记日志的工具类，输出Tag是StageTimer, 分2个层级， 1个标记点做代码流程标记，一个阶段做阶段耗时标记
 * 耗时的单位是ms
 *
 */

public class StageTimer {

    private static final String TAG = StageTimer.class.getSimpleName();

    private static final String CLASS_NAME = StageTimer.class.getName();
    /**
     * Zero means no point has been recorded yet, so the first call only stores its time and name
     * and logs no gap.
     */
    private static long lastMarkTime;
    private static String lastStage;
    /**
     * Start time and name of the current stage; these move forward only on the first call and when
     * markStage(true) runs.
     */
    private static long stageStartTime;
    private static String stageStartName;
    private static boolean enabled = true; // 耗时日志开关，直接修改源码控制



    /**
     * 标识点，代码流程标记，不打耗时
     */
    public static void mark() {
        markStage(false);
    }

    /**
     * 阶段，代码标记，打阶段耗时打印
     * @param isEnd false所有的点都为标记点，true 长耗时阶段measure
     */
    public static void markStage(boolean isEnd) {
        if (!enabled) {
            return;
        }
        String currentStage = getCallerName();
        if (lastMarkTime == 0) {
            Logger2.debug(TAG, "start opt: " + currentStage);
            lastMarkTime = System.currentTimeMillis();
            lastStage = currentStage;
            stageStartTime = lastMarkTime;
            stageStartName = lastStage;
        } else {
            long now = System.currentTimeMillis();
            Logger2.debug(TAG, "" + (now - lastMarkTime) + ": from " + lastStage + " to " + currentStage);
            lastMarkTime = now;
            lastStage = currentStage;

            if (isEnd) {
                Logger2.debug(TAG, "" + (now - stageStartTime) + ": !!!one stage from " + stageStartName + " to " + currentStage);
                stageStartTime = lastMarkTime;
                stageStartName = lastStage;
            }
        }
    }

    /**
     * 获取调用StageTimer的函数的名字，即调用mark()/markStage()的函数名
     *
     * @return 类名.方法名[@行号]
     */
    private static String getCallerName() {
        StackTraceElement[] stackTraceElements;
        StackTraceElement stackTraceElement;
        String callerName = "<unknown>";
        try {
            stackTraceElements = (new Throwable()).fillInStackTrace().getStackTrace();
            // Index 0 is getCallerName and index 1 is markStage, so the scan starts at 2; the
            // class-name check also skips mark() when that was the entry point, so the first frame
            // outside this class is taken.
            for (int i = 2; i < stackTraceElements.length; i++) {
                stackTraceElement = stackTraceElements[i];
                if (!CLASS_NAME.equals(stackTraceElement.getClassName())) {
                    String classname = stackTraceElement.getClassName();
                    classname = classname.substring(classname.lastIndexOf('.') + 1);
                    callerName = classname + "." + stackTraceElement.getMethodName() + "[@" + stackTraceElement.getLineNumber() + "]";
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callerName;
    }
}
