/*
 * Each call starts a new HandlerThread, named "default-thread" when no name is given, and returns
 * a Handler whose posts run on it; getLooper blocks until that thread's looper is ready.
 */
package com.tencent.qqgame.decompressiongame.h5;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

public class HandlerThreadFactory {

    public static Handler createHandler(String threadName) {
        Handler handler = null;
        if(TextUtils.isEmpty(threadName)) {
            threadName = "default-thread";
        }
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        Looper looper = thread.getLooper();

        handler = new Handler(looper);

        return handler;
    }


}
