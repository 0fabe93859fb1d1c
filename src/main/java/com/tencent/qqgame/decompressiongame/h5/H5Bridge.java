/*
 * Exposes host operations to page JavaScript: newJsInterface wraps an Activity in a JsInterface
 * whose annotated methods a WebView can call. Each method reports device or login state as a
 * string, forwards a JSON request to JsBridge, or triggers a host action such as closing every
 * activity, logging out, opening a URL or opening this app's system settings page. The Activity is
 * held only weakly, so calls that need it fail once it has been collected.
 */
package com.tencent.qqgame.decompressiongame.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.tencent.component.AppEnvironment;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.qgysdk.common.LoginParams;
import com.tencent.qgysdk.common.SdkUtils;
import com.tencent.qqgame.QQGameApp;

import java.lang.ref.WeakReference;

public class H5Bridge {
	private final static String tag = H5Bridge.class.getSimpleName();

	public static synchronized Object newJsInterface(Activity activity) {
		return new JsInterface(activity);
	}

	/**
	 * js和Android共享数据的接口
	 */
	public static final class JsInterface {

		/**
		 * Weak, so a page holding this object does not keep the Activity alive; it stays null with
		 * the no-argument constructor, which makes changeAccount return 1.
		 */
		private WeakReference<Activity> activityRef = null;

		public JsInterface() {

		}

		public JsInterface(Activity activity) {
			this.activityRef = new WeakReference<Activity>(activity);
		}

		/**
		 * 关闭游戏
		 *
		 * @return 0表成功
		 */
		@android.webkit.JavascriptInterface
		public int closeGame() {
			QQGameApp.getInstance().finishAllActivities();
			return 0;
		}

		/**
		 * 登出并关闭当前Activity
		 *
		 * @return 0表成功，1表失败
		 */
		@android.webkit.JavascriptInterface
		public int changeAccount() {
			// Starts at 1 (failure) and becomes 0 only while an Activity is still reachable;
			// without one, no logout happens.
			int errCode = 1;
			if (activityRef != null && activityRef.get() != null) {
				errCode = 0;
				WGPlatform.WGLogout();
				SdkUtils.setWakeupSource(0);
				activityRef.get().finish();
			}
			return errCode;
		}

		/**
		 * 获取wifi信息
		 */
		@android.webkit.JavascriptInterface
		public String getWifiInfo() {
			return DeviceStatus.getNetworkInfo().toString();
		}

		/**
		 * 获取电量信息
		 */
		@android.webkit.JavascriptInterface
		public String getBatteryInfo() {
			return DeviceStatus.getBatteryInfo().toString();
		}

		/**
		 * 转发js请求
		 */
		@android.webkit.JavascriptInterface
		public String request(String json) {
			return JsBridge.getInstance().handleMessage(json);
		}

		@android.webkit.JavascriptInterface
		public void msdkOpenUrl(String url) {
			WGPlatform.WGOpenUrl(url);
		}

		/**
		 * 获取平台cookie
		 */
		@android.webkit.JavascriptInterface
		public String getCookie() {
			return LoginParams.buildPlatformParams();
		}

		@android.webkit.JavascriptInterface
		public boolean canWriteSd() {
			// True only when external storage is mounted and its root directory is writable; a
			// read-only mount gives false.
			return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite());
		}

		@android.webkit.JavascriptInterface
		public void showSetting() {
			// With no application context the call does nothing and the page gets no signal.
			if (AppEnvironment.getContext() != null) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", AppEnvironment.getContext().getPackageName(), null);
				intent.setData(uri);
				// Required because the context here is the application context, not an Activity,
				// and starting an activity from it needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppEnvironment.getContext().startActivity(intent);
			}
		}

		@android.webkit.JavascriptInterface
		public String httpDns(String url) {
			return com.tencent.msdk.dns.c.a().b(url);
		}
	}
}
