/*
 * Wire form of the scheduling settings: five int fields under tags 0 to 4 and a nested
 * SamplingInfo under tag 5. Every field is read with flag false. The ints are always written,
 * while samplingInfo is written only when non-null.
 */
package com.tencent.halley.scheduler.protocol;

import com.tencent.halley.scheduler.wup.JceStruct;
import com.tencent.halley.scheduler.wup.JceInputStream;
import com.tencent.halley.scheduler.wup.JceOutputStream;

public final class DispConfig extends JceStruct {

	public int connectTimeout = 0; // 连接超时
	public int readTimeout = 0; // 读写超时
	public int apnCachedNum = 0; // 缓存连接数量
	public int parallelNum = 0; // 并行检测数量
	public int expireTime = 0; // 过期时间
	public SamplingInfo samplingInfo = null; // 采样配置

	public DispConfig() {
	}

	public DispConfig(int connectTimeout, int readTimeout, int apnCachedNum, int parallelNum, int expireTime,
			SamplingInfo samplingInfo) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.apnCachedNum = apnCachedNum;
		this.parallelNum = parallelNum;
		this.expireTime = expireTime;
		this.samplingInfo = samplingInfo;
	}

	@Override
	public void readFrom(JceInputStream input) {
		// Each read gets the field's current value as its first argument, so a freshly constructed
		// instance passes 0.
		connectTimeout = input.read(connectTimeout, 0, false);
		readTimeout = input.read(readTimeout, 1, false);
		apnCachedNum = input.read(apnCachedNum, 2, false);
		parallelNum = input.read(parallelNum, 3, false);
		expireTime = input.read(expireTime, 4, false);
		// A single empty SamplingInfo is created on first read, kept in a static field, and reused
		// as the template for tag 5 by every instance.
		if (cache_samplingInfo == null) {
			cache_samplingInfo = new SamplingInfo();
		}
		samplingInfo = (SamplingInfo) input.read(cache_samplingInfo, 5, false);
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.write(connectTimeout, 0);
		output.write(readTimeout, 1);
		output.write(apnCachedNum, 2);
		output.write(parallelNum, 3);
		output.write(expireTime, 4);
		if (null != samplingInfo) {
			output.write(samplingInfo, 5);
		}
	}

	static SamplingInfo cache_samplingInfo;

}
