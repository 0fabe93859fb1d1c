/*
 * Builds a two-button alert dialog from a DialogConfig. The caller passes a theme and a config to
 * the constructor and then calls generateDoubleButtonDialog. That call inflates the layout and
 * fills in the icon, the OK and cancel buttons, either the message or a custom content view, and
 * the title, in that order, and only then installs the layout as the dialog's content. getViewById
 * works only after that step. show() skips display when the context is a finishing Activity, and
 * dismiss() drops the context, so a later show() does nothing.
 */
package com.tencent.qqgame.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.resource.Resources2;

/**
 * 自定义 AlertDialog
 */
public class NoCheckDialog extends Dialog {

	
	/**
	 * Used for the inflater, the resources and the finishing check; set to null by dismiss, after
	 * which show() returns without showing.
	 */
	Context mContext;
	/**
	 * Null until generateDoubleButtonDialog reaches handlerContentAndTitleText, so getViewById
	 * returns null before then.
	 */
	View mContentView;

	public static final int BUTTON_TYPE_DEFAULT = 0;
	public static final int BUTTON_TYPE_IMAGE = 1;
	
	public static final String TAG = "CustomAlertDialog";
	
	DialogConfig mConfig;
	/**
	 * Every resource id field uses -1 for "not set" and every text field uses an empty string;
	 * where both a text and an id are given, the text is applied last and wins.
	 */
	public static class DialogConfig
	{
		public int messageResId = -1;
		public int reserveResId = -1;
		public CharSequence messageText = "";
		public int iconResId = -1;
		public int titleResId = -1;
		public String titleText = "";
		public int buttonType = BUTTON_TYPE_DEFAULT;
		/**
		 * Index 0 is a label string resource and index 1 is a background drawable resource; {-1,
		 * -1} means neither is set and the text field is used instead.
		 */
		public int[] okButtonResIds = {-1, -1};
		public int[] cancelButtonResIds = {-1, -1};
		public String okButtonText = "";
		public String cancelButtonText = "";
		public int contentLayoutResId = -1;
	}
	/**
	 * @param context
	 * @param resId 主题ID
	 * @param config 对话框配置, 为空时使用默认配置
	 */
	public NoCheckDialog(Context context, int resId, DialogConfig config) {
		super(context, resId);

		mContext = context;
		// A null config is replaced with defaults, so later field reads never hit null.
		mConfig = config == null ? new DialogConfig() : config;
	}

	/**
	 * A titleResId of 0 hides the title, and any other id except -1 sets and shows it; a non-empty
	 * titleText then overrides both. For example, titleResId 0 with titleText "Hi" ends up visible
	 * and showing "Hi". The method then installs the layout as content and keeps it for
	 * getViewById.
	 */
	private void handlerContentAndTitleText(View layout) {

		TextView alertTitle = (TextView) layout.findViewById(Resources2.Id.alertTitleTextView);

		if (mConfig.titleResId == 0) {
			alertTitle.setText(null);
			alertTitle.setVisibility(View.GONE);
		} else if (mConfig.titleResId != -1) {
			alertTitle.setText(mConfig.titleResId);
			alertTitle.setVisibility(View.VISIBLE);
		}

		if (mConfig.titleText != null && !mConfig.titleText.equals("")) {
			alertTitle.setText(mConfig.titleText);
			alertTitle.setVisibility(View.VISIBLE);
		}

		setContentView(mContentView = layout);
	}

	public View getViewById(int id) {
		if (mContentView != null)
			return mContentView.findViewById(id);
		return null;
	}

	/**
	 * @descripton: 供外部调用,实现两个button的对话框
	 * @param: okListener
	 *             确定按钮的响应事件
	 * @param: cancelListener
	 *             取消按钮的响应事件
	 */
	public void generateDoubleButtonDialog(View.OnClickListener okListener,
			View.OnClickListener cancelListener) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		try {
			// When the dialog's LinearLayout01 lookup finds a view, inflate attaches the layout to
			// that view and returns that root; when the lookup returns null, the new layout itself
			// is returned.
			View doubleButtonLayout = inflater.inflate(
					Resources2.Layout.single_game_alert_double1,
					(ViewGroup) findViewById(Resources2.Id.LinearLayout01));

			// icon
			if (mConfig.iconResId != -1) {
				ImageView iconImageView = (ImageView) doubleButtonLayout
						.findViewById(Resources2.Id.dialog_icon);
				// A failure while decoding the icon is caught here, so a bad icon id leaves the
				// icon hidden while the rest of the dialog is still built.
				try {
					Bitmap bitmap = BitmapFactory.decodeResource(
							mContext.getResources(), mConfig.iconResId);
					iconImageView.setImageBitmap(bitmap);
					iconImageView.setVisibility(View.VISIBLE);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			// 初始化2个 按钮
			TextView okButton = (TextView) doubleButtonLayout
					.findViewById(Resources2.Id.AlertButtonOKSubmit);
			TextView cancelButton = (TextView) doubleButtonLayout
					.findViewById(Resources2.Id.AlertButtonCancelSubmit);
			
			// Both text buttons start out visible; an image button replaces one of them only when
			// the type is BUTTON_TYPE_IMAGE and a background id is set.
			okButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			
			ImageView okImageButton = (ImageView) doubleButtonLayout
					.findViewById(Resources2.Id.AlertImageOKSubmit);
			ImageView cancelImageButton = (ImageView) doubleButtonLayout
					.findViewById(Resources2.Id.AlertImageCancelSubmit);
			
			/**
			 * build ok Button Click
			 */
			if (mConfig.okButtonResIds[0] == -1 && mConfig.okButtonResIds[1] == -1) {
				// With no OK resource ids, empty text puts the listener on the image button for a
				// non-default type and on the text button otherwise; non-empty text is applied
				// only for the default type.
				if (TextUtils.isEmpty(mConfig.okButtonText)) {

					if (mConfig.buttonType != BUTTON_TYPE_DEFAULT)
						okImageButton.setOnClickListener(okListener);
					else
						okButton.setOnClickListener(okListener);
					
				} else {
					if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
						okButton.setText(mConfig.okButtonText);
						okButton.setOnClickListener(okListener);
					}
				}
				
			} else {
				// The label id counts only for the default type; the background id then decides
				// which view is shown and clickable, e.g. IMAGE with {-1, bg} hides the text
				// button and shows the image button with bg.
				if(mConfig.buttonType == BUTTON_TYPE_DEFAULT && mConfig.okButtonResIds[0] != -1) {
					okButton.setText(mConfig.okButtonResIds[0]);
					okButton.setOnClickListener(okListener);
				}
				if (mConfig.okButtonResIds[1] != -1) {
					if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
						okButton.setBackgroundResource(mConfig.okButtonResIds[1]);
						okButton.setVisibility(View.VISIBLE);
						okImageButton.setVisibility(View.GONE);
						
						okButton.setOnClickListener(okListener);
						
					} else if (mConfig.buttonType == BUTTON_TYPE_IMAGE) {
						okImageButton.setBackgroundResource(mConfig.okButtonResIds[1]);
						okImageButton.setVisibility(View.VISIBLE);
						okButton.setVisibility(View.GONE);
						
						okImageButton.setOnClickListener(okListener);

					}
				}
			}
			
			/**
			 * build cancel Button Click
			 */
			if (mConfig.cancelButtonResIds[0] == -1 && mConfig.cancelButtonResIds[1] == -1) {
				// Cancel follows the same rules as OK: text and listener when no ids are set,
				// otherwise a label id and a background id that choose the visible view.
				if (TextUtils.isEmpty(mConfig.cancelButtonText)) {
					
					if (mConfig.buttonType != BUTTON_TYPE_DEFAULT)
						cancelImageButton.setOnClickListener(cancelListener);	
					else
						cancelButton.setOnClickListener(cancelListener);
					
				} else {
					if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
						cancelButton.setText(mConfig.cancelButtonText);
						cancelButton.setOnClickListener(cancelListener);
					}
				}
				
			} else {
				if(mConfig.buttonType == BUTTON_TYPE_DEFAULT && mConfig.cancelButtonResIds[0] != -1) {
					cancelButton.setText(mConfig.cancelButtonResIds[0]);
					cancelButton.setOnClickListener(cancelListener);
				}
				if (mConfig.cancelButtonResIds[1] != -1) {
					if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
						cancelButton.setBackgroundResource(mConfig.cancelButtonResIds[1]);
						cancelButton.setVisibility(View.VISIBLE);
						cancelImageButton.setVisibility(View.GONE);
						
						cancelButton.setOnClickListener(cancelListener);
						
					} else if (mConfig.buttonType == BUTTON_TYPE_IMAGE) {
						cancelImageButton.setBackgroundResource(mConfig.cancelButtonResIds[1]);
						cancelImageButton.setVisibility(View.VISIBLE);
						cancelButton.setVisibility(View.GONE);
						
						cancelImageButton.setOnClickListener(cancelListener);
					}
				}
			}
			
			// 显示内容
			TextView alertMessage = (TextView) doubleButtonLayout
					.findViewById(Resources2.Id.alertTitleTextView1);
			
			// Scrolling movement combined with a six-line cap lets long messages scroll inside the
			// view instead of stretching the dialog.
			alertMessage.setMovementMethod(new ScrollingMovementMethod());
			alertMessage.setMaxLines(6);
			
			// A custom content layout replaces the message area. setInflatedId(View.NO_ID)
			// keeps the inflated view's own id, and making the stub visible inflates it.
			if (mConfig.contentLayoutResId != -1) {
				// The default message area is hidden, and the ViewStub is inflated in its place
				// with the configured layout.
				doubleButtonLayout.findViewById(
						Resources2.Id.alertTitleLayout1).setVisibility(View.GONE);
				ViewStub vs = (ViewStub) doubleButtonLayout.findViewById(Resources2.Id.viewstub);
				vs.setLayoutResource(mConfig.contentLayoutResId);
				vs.setInflatedId(View.NO_ID);
				vs.setVisibility(View.VISIBLE);
			} else {
				
				// The resource message is set first, so a non-empty messageText set next replaces
				// it.
				if (mConfig.messageResId != -1) {
					alertMessage.setText(mConfig.messageResId);
				}
				
				if (mConfig.messageText != null && !mConfig.messageText.equals("")) {
					alertMessage.setText(mConfig.messageText);
				}
			}
			
			handlerContentAndTitleText(doubleButtonLayout);
		} catch (Throwable e) {
			// Any failure while building is only printed; if it happens before
			// handlerContentAndTitleText runs, the dialog has no content view and mContentView
			// stays null.
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		Window window = getWindow();
		if (window != null) {

			// Outside-touch watching and window animation are turned off before the dialog
			// appears.
			window.clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			window.setWindowAnimations(0);
		}
		setCanceledOnTouchOutside(false);

		if (null != mContext) {
			try {
				if (mContext instanceof Activity) {
					Activity activity = (Activity) mContext;
					// The dialog is not shown over an Activity that is finishing; if super.show
					// throws, the dialog is dismissed, which also clears mContext.
					if (activity.isFinishing() == false) {
						super.show();
					}
				} else {
					super.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.dismiss();
			}
		}

	}

	@Override
	public void dismiss() {
		// Clearing the context first makes any later show() skip showing, because show() requires
		// a non-null mContext.
		mContext = null;
		super.dismiss();
	}

	
}
