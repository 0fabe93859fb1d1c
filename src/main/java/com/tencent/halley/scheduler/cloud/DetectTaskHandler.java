/*
 * Decodes a binary detect-task response into protocol structs and copies them into plain
 * DetectTaskInfo and Md5Segment objects. It then posts the task version through the event center
 * and hands the list to the registered listener, in that order. All members are static, so one
 * listener is shared process-wide.
 */
package com.tencent.halley.scheduler.cloud;

import com.tencent.halley.scheduler.event.Event;
import com.tencent.halley.scheduler.event.EventCenter;
import com.tencent.halley.scheduler.protocol.DetectTask;
import com.tencent.halley.scheduler.protocol.DetectTaskList;
import com.tencent.halley.scheduler.protocol.MD5DetectTask;
import com.tencent.halley.scheduler.wup.JceInputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetectTaskHandler {
    /**
     * Shared static hook. When it is null, responses are still decoded and the event is still
     * posted, but the tasks go nowhere.
     */
    public static DetectListener detectListener;

    /**
     * Copies each task and its MD5 segments one to one, keeping their order. The extra map is not
     * copied, so taskInfo.extra stays null. A null task list or segment list throws
     * NullPointerException here, which handleResponse catches, so no event is posted.
     */
    private static List<DetectTaskInfo> convertTasks(List<DetectTask> detectTasks) {
        List<DetectTaskInfo> results = new ArrayList<DetectTaskInfo>();
        for (DetectTask task : detectTasks) {
            DetectTaskInfo taskInfo = new DetectTaskInfo();
            taskInfo.detectUrl = task.detectUrl;
            taskInfo.resourceSize = task.resourceSize;
            taskInfo.times = task.times;
            for (MD5DetectTask mdTask : task.md5DetectTasks) {
                Md5Segment md5Segment = new Md5Segment();
                md5Segment.startIndex = mdTask.startIndex;
                md5Segment.endIndex = mdTask.endIndex;
                md5Segment.md5Value = mdTask.md5Value;
                taskInfo.md5Segments.add(md5Segment);
            }

            results.add(taskInfo);
        }

        return results;
    }

    public static void handleResponse(byte[] buffer) {
        // Any exception ends processing silently, including one thrown by the listener after the
        // event has already gone out.
        try {
            DetectTaskList rsp = new DetectTaskList();
            rsp.readFrom(new JceInputStream(buffer));
            List<DetectTaskInfo> convertedTasks = convertTasks(rsp.detectTasks);
            String taskVersionCode = rsp.taskVersionCode;
            Map<String, String> eventBundle = new HashMap<String, String>();
            eventBundle.put("detectTaskCode", taskVersionCode);
            Event event = new Event(eventBundle);
            EventCenter.getInstance().postEvent(event);
            if (null != detectListener) {
                detectListener.executeDetectTask(convertedTasks);
            }
        } catch (Exception ex) {
            // malformed task lists are ignored
        }
    }
}
