/*
 * Verifies a file against an expected MD5 hex string. computeMd5 streams the file through
 * MessageDigest and hex-encodes the digest with toHexString into 32 lowercase characters. checkMd5
 * lowercases the expected value and compares the two, treating a null hash as a mismatch.
 */
package com.tencent.qqgame.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileMd5Util {

	private final static String TAG = FileMd5Util.class.getSimpleName();

	/**
	 * 判断文件MD5码是否相同
	 * 
	 * @param file
	 *            要检查MD5的文件
	 * @param md5
	 *            md5算法值
	 */
	public static boolean checkMd5(File file, String md5) {
		boolean flag = false;

		// 如果不是null
		if ((file != null) && (md5 != null)) {
			String lowercaseMd5 = md5.toLowerCase();
			String hash = computeMd5(file);
			if ((hash != null) && (hash.equals(lowercaseMd5))) {
				flag = true;
			}
			if (flag == false) {
				Log.e(TAG, "【checkMd5 FAILED】 hash = " + hash + ", md5 = "
						+ lowercaseMd5+"****长度超出后自行截取前八个字符");
			}
		} else {
			Log.e(TAG, "【checkMd5 FAILED】 file = " + file);
		}

		return flag;
	}

	/**
	 * 计算文件的MD5码
	 */
	public static String computeMd5(File file) {
		String md5 = null;
		if (file.exists()) {
			FileInputStream in = null;
			try {
				MessageDigest digester = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				// The file is read in 4096-byte chunks, so memory use stays fixed whatever the
				// file size.
				byte[] bytes = new byte[4096];
				int len;
				while ((len = in.read(bytes)) > 0) {
					digester.update(bytes, 0, len);
				}
				byte[] digest = digester.digest();
				md5 = toHexString(digest);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "【checkMd5 FAILED】 Exception " + e.getClass());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Log.e(TAG, "【checkMd5 FAILED】 file not exists "
					+ file.getAbsolutePath());
		}
		return md5;
	}

	/**
	 * 转换成16进制
	 */
	private static String toHexString(byte[] bytes) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		int len = bytes.length;
		char newBytes[] = new char[len * 2];
		int byteValue = 0;
		for (int i = 0; i < len; i++) {
			byteValue = bytes[i];
			// >>> binds tighter than &, so this takes the high nibble of the sign-extended byte.
			// For example 0xAB (int 0xFFFFFFAB) gives 0xA, written as "a", and the low nibble
			// gives "b".
			newBytes[2 * i] = hexDigits[byteValue >>> 4 & 0xf]; // right shift 4
																// bits
			newBytes[2 * i + 1] = hexDigits[byteValue & 0xf];
		}
		return new String(newBytes);
	}

}
