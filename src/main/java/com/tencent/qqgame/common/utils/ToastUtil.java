/*
 * Shows short toasts through one shared Toast instance. A later call replaces the text of the
 * earlier toast instead of stacking new ones. A null or empty message shows nothing.
 */
package com.tencent.qqgame.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.msdk.WeGame;

public class ToastUtil {
	/**
	 * Created on the first call with that call's context and duration; later calls only change the
	 * text and show it again.
	 */
	private static Toast toast = null;
	
	/**
	 * Toast通用方法，复用同一个Toast，连续显示时更新前一次的文字
	 * @param message 提示消息内容
	 */
	public static void showToast(String message) {
		showToastInContext(null, message);
	}
	
	/**
	 * Toast通用方法，复用同一个Toast，连续显示时更新前一次的文字
	 * @param context 提示的上下文，如果传null，自动取WeGame的上下文
	 * @param message 提示消息内容
	 */
	private static void showToastInContext(Context context, String message) {
		showToastWithDuration(context, message, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Toast通用方法，复用同一个Toast，连续显示时更新前一次的文字
	 * @param context 提示的上下文，如果传null，自动取WeGame的上下文
	 * @param message 提示消息内容
	 * @param duration 提示的长短参数（0=短提示，1=长提示）
	 */
	private static void showToastWithDuration(Context context, String message, int duration) {
		if (!TextUtils.isEmpty(message)) {
			if (context == null) {
				// Falls back to the WeGame context when none is given.
				context = WeGame.getInstance().getContext();
			}
			if (toast == null) {
				toast = Toast.makeText(context, message, duration);
			}
			else {
				toast.setText(message);
			}
			toast.show();
		}
	}
}
