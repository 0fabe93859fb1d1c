/*
 * Wire form of one detect task, serialized field by field under numeric tags 0 to 4. readFrom and
 * writeTo must keep the same tag-to-field mapping, or encoded data will not round-trip. Tags 0 to
 * 3 are read with flag true and always written. Tag 4 (extra) is read with flag false and written
 * only when non-null.
 */
package com.tencent.halley.scheduler.protocol;

import com.tencent.halley.scheduler.wup.JceStruct;
import com.tencent.halley.scheduler.wup.JceInputStream;
import com.tencent.halley.scheduler.wup.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DetectTask extends JceStruct{

	public String detectUrl = "";					// 测试url
	public String resourceSize = "";				// 测试资源大小
	public ArrayList<MD5DetectTask> md5DetectTasks = null;	// md5检验列表
	public int times = 0;							// 重复次数
	public Map<String, String> extra = null;			//额外的配置信息

	public DetectTask() {
	}

	public DetectTask(String detectUrl, String resourceSize,
			ArrayList<MD5DetectTask> md5DetectTasks, int times, Map<String, String> extra) {
		this.detectUrl = detectUrl;
		this.resourceSize = resourceSize;
		this.md5DetectTasks = md5DetectTasks;
		this.times = times;
		this.extra = extra;
	}

	@Override
	public void readFrom(JceInputStream input) {
		detectUrl = input.readString(0, true);
		resourceSize = input.readString(1, true);
		// The sample list is built once, holds one empty MD5DetectTask, and is passed to read as
		// its template. It is static, so every DetectTask shares it.
		if (cache_md5DetectTasks == null) {
			cache_md5DetectTasks = new ArrayList<MD5DetectTask>();
			MD5DetectTask tmp = new MD5DetectTask();
			cache_md5DetectTasks.add(tmp);
		}
		md5DetectTasks = (ArrayList<MD5DetectTask>) input.read((Object) cache_md5DetectTasks, 2, true);
		times = input.read(times, 3, true);
		if(cache_extra == null) {
			cache_extra = new HashMap<String, String>();
			cache_extra.put("", "");
		}
		extra = (Map<String, String>) input.read((Object) cache_extra, 4, false);
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.write(detectUrl, 0);
		output.write(resourceSize, 1);
		output.write(md5DetectTasks, 2);
		output.write(times, 3);
		if (null != extra) {
			output.write(extra, 4);
		}
	}

	static Map<String, String> cache_extra;
	static ArrayList<MD5DetectTask> cache_md5DetectTasks;
	
}
