/*
 * Wire form of one resolution result: an error code at tag 0, a string list at tag 1, an optional
 * rule string at tag 2 and an optional extra map at tag 3. Code and list are read with flag true
 * and always written. Rule and extra are read with flag false and skipped on write when null.
 */
package com.tencent.halley.scheduler.protocol;

import com.tencent.halley.scheduler.wup.JceStruct;
import com.tencent.halley.scheduler.wup.JceInputStream;
import com.tencent.halley.scheduler.wup.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DispResult extends JceStruct {
	
	public int code = 0;							// 错误号
	public ArrayList<String> resultList = null;	// 结果列表
	public String rule = "";							// 规则
	public Map<String, String> extra = null;				//额外的配置信息
	
	public DispResult() {
	}

	public DispResult(int code, ArrayList<String> resultList, String rule, Map<String, String> extra) {
		this.code = code;
		this.resultList = resultList;
		this.rule = rule;
		this.extra = extra;
	}

	@Override
	public void readFrom(JceInputStream input) {
		code = input.read(code, 0, true);
		// Template for resultList: one empty string, created once and stored statically for all
		// instances.
		if (cache_resultList == null) {
			cache_resultList = new ArrayList<String>();
			cache_resultList.add("");
		}
		resultList = (ArrayList<String>) input.read((Object) cache_resultList, 1, true);
		rule = input.readString(2, false);
		if(cache_extra == null) {
			cache_extra = new HashMap<String, String>();
			cache_extra.put("", "");
		}
		extra = (Map<String, String>) input.read((Object) cache_extra, 3, false);
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.write(code, 0);
		output.write(resultList, 1);
		if (null != rule) {
			output.write(rule, 2);
		}
		if (null != extra) {
			output.write(extra, 3);
		}
	}
	
	static ArrayList<String> cache_resultList;
	static Map<String, String> cache_extra;
}
