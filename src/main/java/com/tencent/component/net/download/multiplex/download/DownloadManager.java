package com.tencent.component.net.download.multiplex.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download tasks of this process, by URL. A task stays until it is completed or removed.
 */
public class DownloadManager {
    static final Map<String, BaseDownloadTask> tasks = new ConcurrentHashMap<>();

    public boolean hasTask(String url) {
        return tasks.containsKey(url);
    }

    public BaseDownloadTask getTask(String url) {
        return tasks.get(url);
    }

    public void addTask(BaseDownloadTask task) {
        tasks.put(task.getUrl(), task);
    }

    public BaseDownloadTask removeTask(String url) {
        return tasks.remove(url);
    }
}
