package com.tencent.component.net.download.multiplex.task;

/**
 * Told of a task's course; called on the task's own thread.
 */
public interface TaskObserver {
    void onTaskCreated(BaseTask task);

    void onTaskStarted(BaseTask task);

    void onTaskProgress(BaseTask task);

    void onTaskCompleted(BaseTask task);

    void onTaskFailed(BaseTask task);

    void onTaskExtEvent(BaseTask task);
}
