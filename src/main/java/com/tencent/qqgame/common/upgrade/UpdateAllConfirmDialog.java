/*
 * Forwards the four DialogInterface callbacks (cancel, dismiss, key and show) to optional delegate
 * listeners, so one object can be registered on a dialog for all four.
 */
package com.tencent.qqgame.common.upgrade;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class UpdateAllConfirmDialog  implements DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener, DialogInterface.OnKeyListener,
		DialogInterface.OnShowListener{

	private DialogInterface.OnCancelListener cancelListener;
	private DialogInterface.OnDismissListener dismissListener;
	private DialogInterface.OnKeyListener keyListener;
	private DialogInterface.OnShowListener showListener;
	
	/**
	 * Callback type with one no-argument confirm method.
	 */
	public interface OnConfirmListener {
		public void onConfirm();
	}
	

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(dismissListener != null){
			dismissListener.onDismiss(dialog);
		}
		
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if(showListener != null){
			showListener.onShow(dialog);
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// With no key delegate this returns false, so the key is reported as not consumed and the
		// dialog handles it itself.
		return keyListener != null ? keyListener.onKey(dialog, keyCode, event)
				: false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(cancelListener != null){
			cancelListener.onCancel(dialog);
		}
	}
}
