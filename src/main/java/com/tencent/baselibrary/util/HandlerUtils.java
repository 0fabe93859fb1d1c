/*
 * Loading the class starts three named HandlerThreads and binds a Handler to each looper. The
 * main-thread Handler is created lazily on first request.
 */
package com.tencent.baselibrary.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class HandlerUtils {
  private final static AtomicInteger threadCounter = new AtomicInteger(0);
  private static Handler[] workerHandlers = new Handler[3];
  private static Handler mainHandler;

  static {
    for (int i = 0; i < workerHandlers.length; ++i) {
      HandlerThread thread = new HandlerThread("download-handler-thread-" + i);
      // The thread must be started before getLooper, which waits for its looper to exist.
      thread.start();
      try {
        workerHandlers[i] = new Handler(thread.getLooper());
      }
      catch (Exception e) {
        e.printStackTrace();
        // On failure the handler is built once more, and a second failure leaves that slot null.
        try {
          workerHandlers[i] = new Handler(thread.getLooper());
        }
        catch (Exception e2) {

        }
      }
    }
  }

  /**
   * synchronized so that concurrent first calls share one instance.
   */
  public synchronized static Handler getMainHandler() {
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    return mainHandler;
  }
}
