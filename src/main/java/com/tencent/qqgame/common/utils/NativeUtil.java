/*
 * Produces a key string from native code. Its input is the hash of the first signing certificate
 * of the com.tencent.qqgame package, together with the WeGame context. The native library is
 * loaded when the class initialises, before any native call.
 */
package com.tencent.qqgame.common.utils;

import android.content.Context;
import android.content.pm.Signature;

import com.tencent.msdk.WeGame;

public class NativeUtil {

	static {
		System.loadLibrary("qqgame_native_lib");
	}

	/**
	 * 根据签名的hash值生成PVPKEY（native实现）
	 * 
	 * @param hash
	 *            签名的hash值
	 * @param ctx
	 *            获取密钥要使用的参数
	 * @return PVPKEY
	 */
	public static native String getPvpKey(int hash, Context ctx);

	/**
	 * 获取PVPKEY，native返回null时返回空字符串
	 * 
	 * @return PVPKEY
	 */
	public static String fetchPvpKey() {
		// A missing package gives hash 0, which is still passed to native code; a null native
		// result becomes "".
		String pvpKey = getPvpKey(NativeUtil.getAppSignatureHash(), WeGame
				.getInstance().getContext());
		if (pvpKey == null) {
			pvpKey = "";
		}
		return pvpKey;
	}

	/**
	 * 获取目标应用的签名，返回第一个签名的hashcode
	 * 
	 * @return 签名的hash值，未找到签名时返回0
	 */
	private static int getAppSignatureHash() {
		int hashCode = 0;
		Signature[] sigs = PackageSignatureUtil.getQqGameSignatures(WeGame
				.getInstance().getContext());
		if (sigs != null) {
			// Only the first signature is used when a package has several.
			hashCode = sigs[0].hashCode();
		}
		return hashCode;
	}
}
