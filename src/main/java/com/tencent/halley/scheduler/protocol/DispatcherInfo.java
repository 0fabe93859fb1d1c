/*
 * Wire form of dispatcher details: lists of address strings keyed by an Integer at tag 0, and a
 * long update time at tag 1. Both are read with flag false. The map is written only when non-null,
 * while updateTime is always written.
 */
package com.tencent.halley.scheduler.protocol;

import com.tencent.halley.scheduler.wup.JceStruct;
import com.tencent.halley.scheduler.wup.JceInputStream;
import com.tencent.halley.scheduler.wup.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DispatcherInfo extends JceStruct {

	public Map<Integer, ArrayList<String>> operIpMap = null;	// 不同运营商的dispatcher地址列表
	public long updateTime = 0;									// 更新dispatcher的时间
	
	public DispatcherInfo() {
	}

	public DispatcherInfo(Map<Integer, ArrayList<String>> operIpMap, long updateTime) {
		this.operIpMap = operIpMap;
		this.updateTime = updateTime;
	}

	@Override
	public void readFrom(JceInputStream input) {
		// The map template nests a sample list inside a sample entry: key 0 is mapped to a
		// one-element list holding an empty string.
		if (cache_operIpMap == null) {
			cache_operIpMap = new HashMap<Integer, ArrayList<String>>();
			Integer tmpInt = Integer.valueOf(0);
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add("");
			cache_operIpMap.put(tmpInt,tmpList);
		}
		operIpMap = (Map<Integer, ArrayList<String>>) input.read((Object) cache_operIpMap, 0, false);
		updateTime = input.read(updateTime, 1, false);
	}

	@Override
	public void writeTo(JceOutputStream output) {
		if (null != operIpMap) {
			output.write(operIpMap, 0);
		}
		output.write(updateTime, 1);
	}
	
	static Map<Integer, ArrayList<String>> cache_operIpMap;
}
