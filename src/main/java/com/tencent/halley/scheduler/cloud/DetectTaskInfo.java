/*
 * Plain, mutable holder for one detect task after conversion from the protocol DetectTask.
 * md5Segments starts empty and is filled by appending.
 */
package com.tencent.halley.scheduler.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//测速项
public class DetectTaskInfo {
    public String detectUrl = "";            // 测试url
    public String resourceSize = "";         // 测试资源大小
    public List<Md5Segment> md5Segments = new ArrayList<Md5Segment>();      // md5检验列表
    public int times = 0;                    // 重复次数
    public Map<String, String> extra = null; 	//额外的配置信息
}
