package com.tencent.component.net.download.multiplex;

import com.tencent.component.net.download.multiplex.download.BaseDownloadTask;
import com.tencent.component.net.download.multiplex.download.DownloadManager;
import com.tencent.component.net.download.multiplex.task.TaskObserver;

import java.io.File;

/**
 * Starts, goes on with and stops downloads by URL.
 */
public class MultiplexTaskHelper {
    private static final DownloadManager manager = new DownloadManager();

    /**
     * Downloads url into folder/fileName, reporting to observer.
     */
    public static void addTask(String url, String folder, String fileName, TaskObserver observer) {
        BaseDownloadTask task = new BaseDownloadTask(url, new File(folder, fileName));
        manager.addTask(task);
        observer.onTaskCreated(task);
        task.start(observer);
    }

    /**
     * Goes on with the task kept for url, from the bytes it already has.
     */
    public static void resume(String url, TaskObserver observer) {
        BaseDownloadTask task = manager.getTask(url);
        if (task != null) {
            task.start(observer);
        }
    }

    /**
     * Stops the download; the task is kept, so resume goes on with it.
     */
    public static void cancelTask(String url, TaskObserver observer) {
        BaseDownloadTask task = manager.getTask(url);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Stops the download and forgets the task.
     */
    public static void removeTask(String url) {
        BaseDownloadTask task = manager.removeTask(url);
        if (task != null) {
            task.cancel();
        }
    }
}
