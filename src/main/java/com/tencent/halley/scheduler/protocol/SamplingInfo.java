/*
 * Wire form of the sampling setting: a map from Integer codes to Byte values at tag 0 and an int
 * chance at tag 1. Both are read with flag true and written unconditionally.
 */
package com.tencent.halley.scheduler.protocol;

import com.tencent.halley.scheduler.wup.JceStruct;
import com.tencent.halley.scheduler.wup.JceInputStream;
import com.tencent.halley.scheduler.wup.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class SamplingInfo extends JceStruct {
	
	public Map<Integer, Byte> retCodes = null;	// 错误号
	public int chance = 0;						// 采样概率

	public SamplingInfo() {
	}

	public SamplingInfo(Map<Integer, Byte> retCodes, int chance) {
		this.retCodes = retCodes;
		this.chance = chance;
	}

	@Override
	public void readFrom(JceInputStream input) {
		// The template pairs key 0 with Byte 0. It is created once and shared by all instances
		// through a static field.
		if (cache_retCodes == null) {
			cache_retCodes = new HashMap<Integer, Byte>();
			Integer tmpInt = Integer.valueOf(0);
			Byte tmpByte = 0;
			cache_retCodes.put(tmpInt, tmpByte);
		}
		retCodes = (Map<Integer, Byte>) input.read((Object) cache_retCodes, 0, true);
		chance = input.read(chance, 1, true);
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.write(retCodes, 0);
		output.write(chance, 1);
	}
	
	static Map<Integer, Byte> cache_retCodes;
}
