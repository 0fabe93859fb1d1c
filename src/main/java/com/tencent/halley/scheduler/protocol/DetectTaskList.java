/*
 * Top-level wire form of a detect-task response: a task list at tag 0, a version string at tag 1
 * and an optional extra map at tag 2. DetectTaskHandler decodes it with readFrom, and writeTo
 * emits the same tags, skipping extra when null.
 */
package com.tencent.halley.scheduler.protocol;

import com.tencent.halley.scheduler.wup.JceStruct;
import com.tencent.halley.scheduler.wup.JceInputStream;
import com.tencent.halley.scheduler.wup.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DetectTaskList extends JceStruct {
	
	public ArrayList<DetectTask> detectTasks = null;	// 测速列表
	public String taskVersionCode = "";					// 任务版本号
	public Map<String, String> extra = null;			//额外的配置信息

	public DetectTaskList() {
	}

	public DetectTaskList(ArrayList<DetectTask> detectTasks, String taskVersionCode, Map<String, String> extra) {
		this.detectTasks = detectTasks;
		this.taskVersionCode = taskVersionCode;
		this.extra = extra;
	}

	@Override
	public void readFrom(JceInputStream input) {
		// Lazily built static template holding one empty DetectTask. It is shared by all instances
		// and handed to read for tag 0.
		if (cache_detectTasks == null) {
			cache_detectTasks = new ArrayList<DetectTask>();
			DetectTask tmp = new DetectTask();
			cache_detectTasks.add(tmp);
		}
		detectTasks = (ArrayList<DetectTask>) input.read((Object) cache_detectTasks, 0, true);
		taskVersionCode = input.readString(1, true);
		// Same pattern for extra: one empty key mapped to an empty value serves as the sample
		// entry.
		if(cache_extra == null) {
			cache_extra = new HashMap<String, String>();
			cache_extra.put("", "");
		}
		extra = (Map<String, String>) input.read((Object) cache_extra, 2, false);
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.write(detectTasks, 0);
		output.write(taskVersionCode, 1);
		if (null != extra) {
			output.write(extra, 2);
		}
	}

	static ArrayList<DetectTask> cache_detectTasks;
	static Map<String, String> cache_extra;
}
