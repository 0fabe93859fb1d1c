package com.tencent.component.net.download.multiplex.task;

/**
 * A piece of background work whose course is reported to a TaskObserver.
 */
public abstract class BaseTask {
}
