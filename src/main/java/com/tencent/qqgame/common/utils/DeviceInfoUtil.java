/*
 * Collects device identifiers: the model name, the telephony device id, a CPU serial parsed from
 * /proc/cpuinfo, and a MAC address. Every getter catches its own exceptions and returns a fallback
 * value instead of throwing. getMacAddress first asks WifiManager and, if that yields nothing,
 * falls back to getNetworkMacAddress, which formats interface bytes through formatHexByte. The
 * permission-gated getters need AppEnvironment.getContext() to return a live context.
 */
package com.tencent.qqgame.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.component.AppEnvironment;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfoUtil {
	public static final String TAG = DeviceInfoUtil.class.getName();

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Returns "" when READ_PHONE_STATE is not granted, the service is absent, the id is null or
	 * the call throws, so callers must treat "" as no id.
	 */
	public static String getDeviceId() {
		String deviceId = "";
		if (AppEnvironment.getContext().checkCallingOrSelfPermission(
				"android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
			try {
				TelephonyManager tm = (TelephonyManager) AppEnvironment
						.getContext().getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null && tm.getDeviceId() != null) {
					deviceId = tm.getDeviceId();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}

	/**
	 * Runs cat as a child process and scans its output. The result is the text after the first
	 * colon on the first line starting with "Serial", trimmed; for example "Serial\t\t: abc" gives
	 * "abc". Returns "" when there is no such line or on any error.
	 */
	public static String getCpuSerial() {
		String serial = "";
		// 获取CPU序列号
		LineNumberReader lnr = null;
		InputStreamReader ir = null;
		try {
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			// 从/proc/cpuinfo中读取以Serial开头的行

			ir = new InputStreamReader(pp.getInputStream(), "UTF-8");
			lnr = new LineNumberReader(ir);
			String line;
			while ((line = lnr.readLine()) != null) {
				if (line.startsWith("Serial")) {
					int index = line.indexOf(":");
					if (index > -1) {
						serial = line.substring(index + 1, line.length()).trim();						
					}
					// Stops at the first Serial line even if it has no colon, in which case the
					// result stays "".
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the LineNumberReader also closes the wrapped reader, so the second close
			// finds it already closed.
			try {
				if (lnr != null) {
					lnr.close();
				}
				if (ir != null) {
					ir.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return serial;
	}

	/**
	 * toHexString sign-extends negative bytes, so the code pads with "00" and keeps only the last
	 * two characters. For example -128 gives "00FFFFFF80", then "80", and 5 gives "005", then
	 * "05".
	 */
	private static String formatHexByte(byte b) {
		String s = "00" + Integer.toHexString(b).toUpperCase(Locale.ENGLISH);
		return s.substring(s.length() - 2, s.length());
	}

	/**
	 * The Wi-Fi lookup runs only with ACCESS_WIFI_STATE; an empty or null answer falls through to
	 * the interface scan.
	 */
	public static String getMacAddress() {
		String macAddress = null;
		if (AppEnvironment.getContext().checkCallingOrSelfPermission(
				"android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
			try {
				WifiManager wifiMgr = (WifiManager) AppEnvironment.getContext()
						.getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = (wifiMgr == null) ? null : wifiMgr
						.getConnectionInfo();
				if (info != null
						&& (macAddress = info.getMacAddress()) != null
						&& macAddress.length() > 0) {
					return macAddress;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		macAddress = getNetworkMacAddress();
		// The all-zero string is the final fallback, so this method never returns null or "".
		if (macAddress == null || macAddress.length() <= 0) {
			macAddress = "00-00-00-00-00-00";
		}
		return macAddress;
	}

	/**
	 * 获取网卡硬件地址
	 */
	public static String getNetworkMacAddress() {
		// Returns the address of the first interface in enumeration order whose getHardwareAddress
		// yields a byte array, formatted as uppercase hex pairs joined by "-"; for example {0x0A,
		// 0xFF} gives "0A-FF". Returns "" if none qualifies or on error.
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces(); // 拿到所有网络接口
			if (interfaces != null) {
				Class<?> networkInterfaceClass = Class.forName("java.net.NetworkInterface");
				// The method is looked up once by reflection and then invoked on each interface in
				// the loop.
				Method getHardwareAddress = networkInterfaceClass.getMethod("getHardwareAddress");
				while (interfaces.hasMoreElements()) {
					Object hardwareAddress = getHardwareAddress.invoke(interfaces.nextElement());
					// Interfaces whose call returns null rather than a byte array are skipped.
					if (hardwareAddress instanceof byte[]) {
						byte[] mac = (byte[]) hardwareAddress;
						StringBuffer macStr = new StringBuffer();
						for (int i = 0; i < mac.length - 1; ++i) {
							macStr.append(formatHexByte(mac[i]));
							macStr.append("-");
						}
						macStr.append(formatHexByte(mac[mac.length - 1]));
						return macStr.toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
