/*
 * Callback contract that receives the converted detect tasks from each decoded response.
 */
package com.tencent.halley.scheduler.cloud;

import java.util.List;

public interface DetectListener {
    public void executeDetectTask(List<DetectTaskInfo> detectTasks);
}
