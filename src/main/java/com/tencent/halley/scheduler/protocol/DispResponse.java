/*
 * Wire form of a resolve response, with tags 0 to 6. It holds a protocol version and error code, a
 * string-keyed map of DispResult values, and optional dispatcher info, config, string extras and
 * binary extras. Tags 0 to 2 are read with flag true and always written. Tags 3 to 6 are read with
 * flag false and written only when non-null.
 */
package com.tencent.halley.scheduler.protocol;

import com.tencent.halley.scheduler.wup.JceStruct;
import com.tencent.halley.scheduler.wup.JceInputStream;
import com.tencent.halley.scheduler.wup.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class DispResponse extends JceStruct {
	
	public String version = "";					// 协议版本号
	public int code = 0;							// 错误号
	public Map<String, DispResult> resultMap = null;	// 解析结果
	public DispatcherInfo dispatcher = null;			// Dispatcher信息
	public DispConfig config = null;					// 配置信息
	public Map<String, String> extra = null;				//额外的配置信息
	public Map<String, byte[]> extraDataMap = null;		// 额外的data信息
	
	public DispResponse() {
	}

	public DispResponse(String version, int code, Map<String, DispResult> resultMap, DispatcherInfo dispatcher,
			DispConfig config, Map<String, String> extra, Map<String, byte[]> extraDataMap) {
		this.version = version;
		this.code = code;
		this.resultMap = resultMap;
		this.dispatcher = dispatcher;
		this.config = config;
		this.extra = extra;
		this.extraDataMap = extraDataMap;
	}

	@Override
	public void readFrom(JceInputStream input) {
		version = input.readString(0, true);
		code = input.read(code, 1, true);
		// The result map template pairs one empty key with one empty DispResult.
		if (cache_resultMap == null) {
			cache_resultMap = new HashMap<String, DispResult>();
			DispResult tmp = new DispResult();
			cache_resultMap.put("",tmp);
		}
		resultMap = (Map<String, DispResult>) input.read((Object) cache_resultMap, 2, true);
		// The nested struct templates for tags 3 and 4 are single default instances, created only
		// if not yet cached.
		if (cache_dispatcher == null) {
			cache_dispatcher = new DispatcherInfo();
		}
		dispatcher = (DispatcherInfo) input.read(cache_dispatcher, 3, false);
		if (cache_config == null) {
			cache_config = new DispConfig();
		}
		config = (DispConfig) input.read(cache_config, 4, false);
		if(cache_extra == null) {
			cache_extra = new HashMap<String, String>();
			cache_extra.put("", "");
		}
		extra = (Map<String, String>) input.read((Object) cache_extra, 5, false);
		// For extraDataMap, the sample value is a one-byte array holding 0 under an empty key.
		// Like the other templates, it is built once and shared through a static field.
		if(cache_extraDataMap == null) {
			cache_extraDataMap = new HashMap<String, byte[]>();
			byte[] tmp = new byte[1];
			tmp[0] = 0;
			cache_extraDataMap.put("", tmp);
		}
		extraDataMap = (Map<String, byte[]>) input.read((Object) cache_extraDataMap, 6, false);
	}

	@Override
	public void writeTo(JceOutputStream output) {
		output.write(version, 0);
		output.write(code, 1);
		output.write(resultMap, 2);
		if (null != dispatcher) {
			output.write(dispatcher, 3);
		}
		if (null != config) {
			output.write(config, 4);
		}
		if (null != extra) {
			output.write(extra, 5);
		}
		if (null != extraDataMap) {
			output.write(extraDataMap, 6);
		}
	}
	
	static Map<String, DispResult> cache_resultMap;
	static DispatcherInfo cache_dispatcher;
	static DispConfig cache_config;
	static Map<String, String> cache_extra;
	static Map<String, byte[]> cache_extraDataMap;
}
