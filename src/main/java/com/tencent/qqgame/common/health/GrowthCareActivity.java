/*
 * Shows the growth-care notice passed by CareManager.showMessage as a one-button dialog and, when
 * the exit flag came with it, ends the app once the button is pressed. Title, message and flag are
 * read from the intent extras in onCreate before the dialog is built.
 */
package com.tencent.qqgame.common.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.activity.BaseActivity;
import com.tencent.activity.ProcessUtils;
import com.tencent.component.AppEnvironment;
import com.tencent.qqgame.common.view.dialog.CustomAlertDialog;
import com.tencent.resource.Resources2;

public class GrowthCareActivity extends BaseActivity {
	private String title;
	private String message;
	private boolean exitOnClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		title = i.getStringExtra("IEX_TITLE");
		message = i.getStringExtra("IEX_MSG");
		// A missing flag defaults to false, so the app keeps running after the dialog.
		exitOnClose = i.getBooleanExtra("IEX_EXIT", false);
		showCareDialog();
	}

	private void showCareDialog() {
		CustomAlertDialog.DialogConfig config = new CustomAlertDialog.DialogConfig();
		config.messageText = message;
		config.titleText = title;
		config.positiveButtonResIds[0] = Resources2.String.str_ok;
		config.negativeButtonResIds[0] = Resources2.String.str_cancel;

		final CustomAlertDialog dialog = new CustomAlertDialog(this,
				Resources2.Style.dialog, config);
		dialog.generateSingleButtonDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing and finishing happen on every press; exitApp follows only when the
				// intent carried the exit flag, which CareManager sets for code 3.
				dialog.dismiss();
				finish();
				if (exitOnClose) {
					exitApp();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Kills the process named by ProcessUtils.getRuntimeProcessName, then sends the exit broadcast
	 * through the application context.
	 */
	private void exitApp() {
        ProcessUtils.killProcess(this, ProcessUtils.getRuntimeProcessName(this));
        ProcessUtils.sendExitBroadcast(AppEnvironment.getContext());
	}

	/**
	 * Consumes every key, back included, so the dialog button is the only way to leave.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
