/*
 * Looks up the signing certificates of the installed package named com.tencent.qqgame. It scans
 * the package list fetched with GET_SIGNATURES and stops at the first match.
 */
package com.tencent.qqgame.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.util.List;

public class PackageSignatureUtil {
	/**
	 * 在已安装的应用中查找目标包，返回其签名
	 * 
	 * @param cxt
	 *            用于获取PackageManager的上下文对象
	 * @return 目标包的签名对象Signature数组，未找到或出错时返回null
	 */
	public static Signature[] getQqGameSignatures(Context cxt) {
		// Stays null when the package is not installed or the package manager throws, so callers
		// must check for null.
		Signature[] singatures = null;
		try {
			List<PackageInfo> packageInfos = cxt.getPackageManager()
					.getInstalledPackages(
							PackageManager.GET_SIGNATURES);
			for (PackageInfo pkg : packageInfos) {
				if (pkg.packageName.equals("com.tencent.qqgame")) {
					singatures = pkg.signatures;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("getQQGameSignaure", "getQQGameSignaure throw exception");
		}
		return singatures;
	}
}
