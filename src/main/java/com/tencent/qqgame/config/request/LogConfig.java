/*
 * Adds a version number to the base log settings, and prints version, switch, size limit and level
 * one per line.
 */
package com.tencent.qqgame.config.request;

/**
 * Description: 日志配置信息，包括日志版本，开关，日志上传大小限制，日志级别
 */

public class LogConfig extends com.tencent.baselibrary.log.LogConfig {

	//日志版本号
	public int version;


	@Override
	public String toString() {
		return "version " + version+"\n" +
			   "printLog " + enabled +"\n" +
			   "uploadLogLengthLimit " + sizeLimit +"\n" +
			   "logPriority " + level +"\n";
	}
}
