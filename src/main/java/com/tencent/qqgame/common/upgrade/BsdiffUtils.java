/*
 * Wraps the native restoreAPK from the bsdiff library; loadNativeLibrary must run before
 * applyPatch, or the native call cannot link.
 */
package com.tencent.qqgame.common.upgrade;

/**
 * bsdiff库接口实现
 *
 */
public class BsdiffUtils {

	public static void loadNativeLibrary() {
		try {
			System.loadLibrary("bsdiff");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean applyPatch(String oldFile, String diffFile, String newFile){
		int ret = -1;

		try {
			// Null paths, or an empty diff or new path, skip the native call, so ret stays -1 and
			// false is returned; oldFile is only checked for null.
			if ((oldFile == null) || (diffFile == null)) {
				return false;
			}
			if (diffFile.length() > 0 && newFile != null && newFile.length() > 0)
				ret = restoreAPK(oldFile, diffFile, newFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ret == 0);
	}

	/**
	 *
	 * @param oldFile 源文件
	 * @param diffFile 补丁文件
	 * @param newFile 目标文件
	 * @return 返回0表示成功，其它表示错误
	 */
	public static native int restoreAPK(String oldFile, String diffFile, String newFile);
}
