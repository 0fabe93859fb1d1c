/*
 * Builds a one- or two-button alert dialog from a DialogConfig. Callers construct it, then call
 * generateSingleButtonDialog or generateDoubleButtonDialog, then show it. Each generate method
 * inflates its layout and applies the icon, button text, background and listeners, and the title
 * or a custom layout. It finishes in handlerContentAndTitleText, which sets the message and
 * installs the view as the content view. After dismiss the stored context is null, so a later show
 * does nothing.
 */
package com.tencent.qqgame.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.resource.Resources2;

public class CustomAlertDialog extends Dialog {
	public static final String TAG = "CustomAlertDialog";
	/**
	 * Used to inflate views and decode resources, and checked in show; dismiss sets it to null.
	 */
	Context mContext;
	public static final int BUTTON_TYPE_DEFAULT = 0;
	public static final int BUTTON_TYPE_IMAGE = 1;
	/**
	 * Never null after construction; a null config is replaced by one holding the defaults.
	 */
	DialogConfig mConfig;
	/**
	 * Set only once a generate method completes; until then getViewById returns null.
	 */
	View mContentView;

	/**
	 * Throughout, -1 marks a resource id as unset. String fields are used when non-empty, and they
	 * override the matching id because they are applied afterwards.
	 */
	public static class DialogConfig {
		public int titleResId = -1;		// 标题文字资源ID
		public int titleIconResId = -1;	// 标题图标资源ID
		public CharSequence titleText = ""; // titleText优先级高于titleResId
		public int iconResId = -1;		// dialog图标资源ID
		public int customLayoutResId = -1; // 自定义layout资源ID
		public int messageResId = -1;	// 提示文字资源ID
		public String messageText = ""; // messageText优先级高于messageResId
		public int buttonType = BUTTON_TYPE_DEFAULT; //button类型（默认为文字按钮BUTTON_TYPE_DEFAULT，图片按钮BUTTON_TYPE_IMAGE）
		
		/**
		 * 确定按钮的文字资源ID[0]和背景资源ID[1]
		 */
		public int[] positiveButtonResIds = {-1, -1};
		/**
		 * 取消按钮的文字资源ID[0]和背景资源ID[1]
		 */
		public int[] negativeButtonResIds = {-1, -1};
		
		/**
		 * 确定按钮文字，仅在positiveButtonResIds均为-1时使用
		 */
		public String positiveButtonText = "";
		/**
		 * 取消按钮文字，仅在negativeButtonResIds均为-1时使用
		 */
		public String negativeButtonText = "";
	}

	public CustomAlertDialog(Context context, int theme, DialogConfig config) {
		super(context, theme);
		mContext = context;
		// Each field's default of -1 or "" means that part of the layout is left as inflated.
		mConfig = config == null ? new DialogConfig() : config;
	}

	// dialog为一个button状态时，放button
	public void generateSingleButtonDialog(View.OnClickListener positiveListener) {
		LayoutInflater factory = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View singleGameView = factory.inflate(
				Resources2.Layout.single_game_alert1,
				(ViewGroup) findViewById(Resources2.Id.LinearLayout01));

		if (mConfig.iconResId != -1) {
			ImageView imageView = (ImageView) singleGameView
					.findViewById(Resources2.Id.dialog_icon);
			// Catches Throwable so a failed decode only leaves the icon view in its inflated state
			// instead of aborting the dialog.
			try {
				Bitmap bitmap = BitmapFactory.decodeResource(
						mContext.getResources(), mConfig.iconResId);
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		ImageView imageViewSubmit = (ImageView) singleGameView
				.findViewById(Resources2.Id.SingleAlertImageOKSubmit);
		TextView textViewSubmit = (TextView) singleGameView
				.findViewById(Resources2.Id.SingleAlertButtonOKSubmit);
		View buttonOKSubmit = textViewSubmit;
		// When any positive resource id is set, the text fields are ignored. The text id is
		// applied only for text buttons, and the background id decides which of the text or image
		// view is visible. For example, BUTTON_TYPE_IMAGE with {-1, bg} shows the image view with
		// background bg and hides the text view.
		if ((mConfig.positiveButtonResIds[0] != -1)
				|| (mConfig.positiveButtonResIds[1] != -1)) {
			if ((mConfig.buttonType == BUTTON_TYPE_DEFAULT)
					&& (mConfig.positiveButtonResIds[0] != -1)) {
				textViewSubmit.setText(mConfig.positiveButtonResIds[0]);
				textViewSubmit.setOnClickListener(positiveListener);
			}
			if (mConfig.positiveButtonResIds[1] != -1) {
				if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
					buttonOKSubmit
							.setBackgroundResource(mConfig.positiveButtonResIds[1]);
					buttonOKSubmit.setVisibility(View.VISIBLE);
					imageViewSubmit.setVisibility(View.GONE);
				} else if (mConfig.buttonType == BUTTON_TYPE_IMAGE) {
					imageViewSubmit
							.setBackgroundResource(mConfig.positiveButtonResIds[1]);
					imageViewSubmit.setVisibility(View.VISIBLE);
					buttonOKSubmit.setVisibility(View.GONE);
				}
			}
		} else {
			if (!TextUtils.isEmpty(mConfig.positiveButtonText)) {
				if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
					textViewSubmit.setText(mConfig.positiveButtonText);
					textViewSubmit.setOnClickListener(positiveListener);
				}
			}
		}

		// The listener is attached here for every configuration: to the text view for
		// BUTTON_TYPE_DEFAULT, otherwise to the image view.
		if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
			buttonOKSubmit.setOnClickListener(positiveListener);
		} else {
			imageViewSubmit.setOnClickListener(positiveListener);
		}

		TextView titleTextView = (TextView) singleGameView
				.findViewById(Resources2.Id.alertTitleTextView1);
		titleTextView.setMovementMethod(new ScrollingMovementMethod());
		// Long titles are capped at six visible lines and can be scrolled.
		titleTextView.setMaxLines(6);

		// A custom layout replaces the whole title area. Making the stub visible inflates that
		// layout, and NO_ID lets the inflated view keep its own id.
		if (mConfig.customLayoutResId != -1) {
			singleGameView.findViewById(Resources2.Id.alertTitleLayout1)
					.setVisibility(View.GONE);
			ViewStub viewStub = (ViewStub) singleGameView
					.findViewById(Resources2.Id.viewstub);
			viewStub.setLayoutResource(mConfig.customLayoutResId);
			viewStub.setInflatedId(View.NO_ID);
			viewStub.setVisibility(View.VISIBLE);
		} else {
			if (mConfig.titleResId != -1) {
				titleTextView.setText(mConfig.titleResId);
			}
			// titleText is applied after titleResId, so it wins when both are set.
			if (mConfig.titleText != null && !mConfig.titleText.equals("")) {
				titleTextView.setText(mConfig.titleText);
			}
			if (-1 != mConfig.titleIconResId) {
				CharSequence text = titleTextView.getText();
				ImageSpan span = new ImageSpan(titleTextView.getContext(),
						mConfig.titleIconResId, ImageSpan.ALIGN_BASELINE);
				// Two leading spaces are added, and the icon span replaces the first one, so the
				// second separates the icon from the title text.
				SpannableString ss = new SpannableString("  " + text);
				ss.setSpan(span, 0, 1,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				titleTextView.setText(ss);
			}
		}

		handlerContentAndTitleText(singleGameView);
	}

	private void handlerContentAndTitleText(View singleGameView) {
		TextView contentTextView = (TextView) singleGameView
				.findViewById(Resources2.Id.alertTitleTextView);
		// A message id of 0 explicitly clears and hides the message. Any other id except -1 sets
		// it, and a non-empty messageText then overrides either.
		if (mConfig.messageResId == 0) {
			contentTextView.setText(null);
			contentTextView.setVisibility(View.GONE);
		} else if (mConfig.messageResId != -1) {
			contentTextView.setText(mConfig.messageResId);
			contentTextView.setVisibility(View.VISIBLE);
		}
		if (mConfig.messageText != null && !mConfig.messageText.equals("")) {
			contentTextView.setText(mConfig.messageText);
			contentTextView.setVisibility(View.VISIBLE);
		}
		mContentView = singleGameView;
		// The content view is set last, after every part has been configured, and getViewById
		// searches this same view.
		setContentView(mContentView);
	}

	public View getViewById(int idResId) {
		return mContentView != null ? mContentView.findViewById(idResId) : null;
	}

	// dialog为两个button状态时
	public void generateDoubleButtonDialog(View.OnClickListener positive,
			View.OnClickListener negative) {
		LayoutInflater factory = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The whole build is wrapped in a Throwable catch. A failure leaves the dialog without
		// this content view and with mContentView unchanged.
		try {
			View doubleGameAlertView = factory.inflate(
					Resources2.Layout.single_game_alert_double1,
					(ViewGroup) findViewById(Resources2.Id.LinearLayout01));

			if (mConfig.iconResId != -1) {
				ImageView imageView = (ImageView) doubleGameAlertView
						.findViewById(Resources2.Id.dialog_icon);
				try {
					Bitmap bitmap = BitmapFactory.decodeResource(
							mContext.getResources(), mConfig.iconResId);
					imageView.setImageBitmap(bitmap);
					imageView.setVisibility(View.VISIBLE);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			TextView ok = (TextView) doubleGameAlertView
					.findViewById(Resources2.Id.AlertButtonOKSubmit);
			View continueBtn = ok;
			TextView cancel = (TextView) doubleGameAlertView
					.findViewById(Resources2.Id.AlertButtonCancelSubmit);
			View backBtn = cancel;
			// Both text buttons start visible; only an image-type background id hides one of them.
			ok.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			ImageView okImageButton = (ImageView) doubleGameAlertView
					.findViewById(Resources2.Id.AlertImageOKSubmit);
			ImageView cancelImageButton = (ImageView) doubleGameAlertView
					.findViewById(Resources2.Id.AlertImageCancelSubmit);

			// Follows the same choice as the single-button dialog. Here listeners are attached
			// inside each branch; with no ids and no text, the listener goes to the default view
			// for the button type.
			if ((mConfig.positiveButtonResIds[0] != -1)
					|| (mConfig.positiveButtonResIds[1] != -1)) {
				if ((mConfig.buttonType == BUTTON_TYPE_DEFAULT)
						&& (mConfig.positiveButtonResIds[0] != -1)) {
					ok.setText(mConfig.positiveButtonResIds[0]);
					ok.setOnClickListener(positive);
				}
				if (mConfig.positiveButtonResIds[1] != -1) {
					if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
						continueBtn
								.setBackgroundResource(mConfig.positiveButtonResIds[1]);
						continueBtn.setVisibility(View.VISIBLE);
						okImageButton.setVisibility(View.GONE);
						continueBtn.setOnClickListener(positive);
					} else if (mConfig.buttonType == BUTTON_TYPE_IMAGE) {
						okImageButton
								.setBackgroundResource(mConfig.positiveButtonResIds[1]);
						okImageButton.setVisibility(View.VISIBLE);
						continueBtn.setVisibility(View.GONE);
						okImageButton.setOnClickListener(positive);
					}
				}
			} else {
				if (!TextUtils.isEmpty(mConfig.positiveButtonText)) {
					if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
						ok.setText(mConfig.positiveButtonText);
						ok.setOnClickListener(positive);
					}
				} else {
					if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
						continueBtn.setOnClickListener(positive);
					} else {
						okImageButton.setOnClickListener(positive);
					}
				}
			}
			// The negative button mirrors the positive rules using negativeButtonResIds and
			// negativeButtonText.
			if ((mConfig.negativeButtonResIds[0] != -1)
					|| (mConfig.negativeButtonResIds[1] != -1)) {
				if ((mConfig.buttonType == BUTTON_TYPE_DEFAULT)
						&& (mConfig.negativeButtonResIds[0] != -1)) {
					cancel.setText(mConfig.negativeButtonResIds[0]);
					cancel.setOnClickListener(negative);
				}
				if (mConfig.negativeButtonResIds[1] != -1) {
					if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
						backBtn.setBackgroundResource(mConfig.negativeButtonResIds[1]);
						backBtn.setVisibility(View.VISIBLE);
						cancelImageButton.setVisibility(View.GONE);
						backBtn.setOnClickListener(negative);
					} else if (mConfig.buttonType == BUTTON_TYPE_IMAGE) {
						cancelImageButton.setBackgroundResource(mConfig.negativeButtonResIds[1]);
						cancelImageButton.setVisibility(View.VISIBLE);
						backBtn.setVisibility(View.GONE);
						cancelImageButton.setOnClickListener(negative);
					}
				}
			} else {
				if (!TextUtils.isEmpty(mConfig.negativeButtonText)) {
					if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
						cancel.setText(mConfig.negativeButtonText);
						cancel.setOnClickListener(negative);
					}
				} else {
					if (mConfig.buttonType == BUTTON_TYPE_DEFAULT) {
						backBtn.setOnClickListener(negative);
					} else {
						cancelImageButton.setOnClickListener(negative);
					}
				}
			}

			TextView textView = (TextView) doubleGameAlertView
					.findViewById(Resources2.Id.alertTitleTextView1);
			textView.setMovementMethod(new ScrollingMovementMethod());
			textView.setMaxLines(6);
			// Unlike the single-button dialog, no title icon is applied here.
			if (mConfig.customLayoutResId != -1) {
				doubleGameAlertView.findViewById(
						Resources2.Id.alertTitleLayout1).setVisibility(
						View.GONE);
				ViewStub viewStub = (ViewStub) doubleGameAlertView
						.findViewById(Resources2.Id.viewstub);
				viewStub.setLayoutResource(mConfig.customLayoutResId);
				viewStub.setInflatedId(View.NO_ID);
				viewStub.setVisibility(View.VISIBLE);
			} else {
				if (mConfig.titleResId != -1) {
					textView.setText(mConfig.titleResId);
				}
				if (mConfig.titleText != null && !mConfig.titleText.equals("")) {
					textView.setText(mConfig.titleText);
				}
			}
			handlerContentAndTitleText(doubleGameAlertView);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		Window window = getWindow();
		if (window != null) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			window.setWindowAnimations(0);
		}

		setCanceledOnTouchOutside(false);
		if (mContext != null) {
			try {
				if (mContext instanceof Activity) {
					if (!((Activity) mContext).isFinishing()) {
						super.show();
					}
				} else {
					super.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismiss();
			}
		}
	}

	@Override
	public void dismiss() {
		// Clearing the context first makes any later show call a no-op.
		mContext = null;
		super.dismiss();
	}
}
