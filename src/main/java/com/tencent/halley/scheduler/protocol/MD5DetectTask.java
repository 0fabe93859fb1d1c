/*
 * Wire form of one MD5 check range, with start index, end index and expected MD5 string under tags
 * 0 to 2. All three are read with flag true and written without conditions. There are no nested
 * templates, so this struct keeps no static cache.
 */
package com.tencent.halley.scheduler.protocol;

import com.tencent.halley.scheduler.wup.JceStruct;
import com.tencent.halley.scheduler.wup.JceInputStream;
import com.tencent.halley.scheduler.wup.JceOutputStream;

public final class MD5DetectTask extends JceStruct {
	
	public int startIndex = 0;		// 起始位置
	public int endIndex = 0;		// 结束位置
	public String md5Value = "";	// 该段的md5值

	public MD5DetectTask() {
	}

	public MD5DetectTask(int startIndex, int endIndex, String md5Value) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.md5Value = md5Value;
	}

	@Override
	public void readFrom(JceInputStream input) {
		startIndex = input.read(startIndex, 0, true);
		endIndex = input.read(endIndex, 1, true);
		md5Value = input.readString(2, true);
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.write(startIndex, 0);
		output.write(endIndex, 1);
		output.write(md5Value, 2);
	}
}
