/*
 * Vertical layout inflated with a progress bar and a percentage label; both constructors run
 * initView, which binds the views that setProgress needs.
 */
package com.tencent.qqgame.common.upgrade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.resource.Resources2;

/**
 * 升级包下载、应用升级进度显示
 *
 */
public class UpdateProgressDialog extends LinearLayout {
	private ProgressBar progressBar = null;
	private TextView progressText = null;
	
	private int barWidth;

	public UpdateProgressDialog(Context context) {
		super(context);
		initView(context);
	}

	public UpdateProgressDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, Resources2.Layout.dialog_update_progress, this);
		progressText = (TextView) findViewById(Resources2.Id.progress_text);
		progressBar = (ProgressBar) findViewById(Resources2.Id.progress_bar);
		// A max of 100 makes progress a percentage, so setProgress(42) fills 42 percent of the bar
		// and shows the text 42%.
		progressBar.setMax(100);
	}

	public void setProgress(int progress) {
		// The parent width is read once it is nonzero; before layout it is 0, so the read is
		// repeated on later calls.
		if (0 == barWidth) {
			barWidth = ((View) progressBar.getParent()).getWidth();
		}
		progressText.setText(progress + "%");
		progressBar.setProgress(progress);
	}
	

}
