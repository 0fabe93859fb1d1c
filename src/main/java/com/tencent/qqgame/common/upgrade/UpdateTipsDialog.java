/*
 * Frame layout with a close icon, version and size text, a message and an update button. initViews
 * binds them from the inflated layout, and setTipsData fills the text and routes both clicks to an
 * UpdateTipsCallback.
 */
package com.tencent.qqgame.common.upgrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.resource.Resources2;

/**
 * 更新提示框
 *
 */
public class UpdateTipsDialog extends FrameLayout {

	private ImageView closeView = null;
	private TextView versionText = null;
	private TextView messageText = null;
	private Button updateButton = null;

	public UpdateTipsDialog(Context context) {
		super(context);
		initViews();
	}

	public UpdateTipsDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void initViews() {
		inflate(getContext(), Resources2.Layout.dialog_update_tips, this);
		closeView = (ImageView) findViewById(Resources2.Id.update_close);
		versionText = (TextView) findViewById(Resources2.Id.update_version);
		messageText = (TextView) findViewById(Resources2.Id.update_message);
		updateButton = (Button) findViewById(Resources2.Id.update_now);
	}

	/**
	 * callback must be non-null because both click handlers call it directly; calling this again
	 * replaces the earlier listeners.
	 */
	public void setTipsData(boolean needForceUpdate, String version,
			int apkSize, String message, final UpdateTipsCallback callback) {

		closeView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				callback.closeTips();
			}
		});
		
		/// 显示版本和大小
		String sizeStr = "版本：" + version + "       " + "大小：" +(apkSize >> 20) +"MB";
		// sizeStr uses apkSize >> 20, which divides bytes by 1,048,576 and truncates, so
		// 15,728,640 shows 15MB and anything under 1,048,576 shows 0MB.
		versionText.setText(sizeStr);
		
		messageText.setText(message);
		updateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.startUpdate();
			}
		});
	}

}
