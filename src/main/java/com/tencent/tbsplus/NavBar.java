/*
 * Horizontal white bar of four icon buttons (back, forward, reload and settings), each an
 * ImageView with its own click listener. The back, forward and reload listeners read the bar's
 * webView field at click time. Icons are decoded from PngIcons by index and tagged with the
 * display density. updateButtonStatus dims back and forward to match the view's history, but it
 * only changes alpha and nothing in this class calls it. The look therefore tracks history only
 * when outside code calls it, and clicks on dimmed buttons are still ignored by the listeners' own
 * checks.
 */
package com.tencent.tbsplus;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;

class NavBar extends LinearLayout {

    /**
     * Package-visible so the click listeners can read it on each click. When it is null, back,
     * forward and reload do nothing.
     */
    WebView webView;

    private final String tag = "tbs_bar";

    private ImageView backButton;

    private ImageView forwardButton;

    private ImageView reloadButton;

    private ImageView settingsButton;

    public NavBar(Context context, WebView webView) {
        super(context);
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(Color.argb(255, 255, 255, 255));

        this.webView = webView;

        // Every button gets the same square size. In this horizontal layout, equal weights of 1
        // split the leftover width evenly, so the four buttons sit in equal slots.
        int buttonSize = (int) DensityUtil.dpToPx(24);
        int[] weights = new int[] { 1, 1, 1, 1 };

        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        if (dm.widthPixels > dm.heightPixels) {
            weights = new int[] { 1, 1, 1, 1 };
        }

        this.backButton = new ImageView(context);
        this.backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon indexes used are 0, 1, 3 and 4, for back, forward, reload and settings in that
        // order. A failed decode leaves the button with no image.
        this.backButton.setImageDrawable(loadButtonIcon(0));
        this.backButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams backParams = new LayoutParams(buttonSize, buttonSize);
        backParams.weight = weights[0];
        backParams.gravity = Gravity.CENTER;
        this.backButton.setLayoutParams(backParams);
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.addView(this.backButton);

        this.forwardButton = new ImageView(context);
        this.forwardButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.forwardButton.setImageDrawable(loadButtonIcon(1));
        this.forwardButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams forwardParams = new LayoutParams(buttonSize, buttonSize);
        forwardParams.weight = weights[1];
        forwardParams.gravity = Gravity.CENTER;
        this.forwardButton.setLayoutParams(forwardParams);
        this.forwardButton.setOnClickListener(new ForwardClickListener(this));
        this.addView(this.forwardButton);

        this.reloadButton = new ImageView(context);
        this.reloadButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.reloadButton.setImageDrawable(loadButtonIcon(3));
        this.reloadButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams reloadParams = new LayoutParams(buttonSize, buttonSize);
        reloadParams.weight = weights[2];
        reloadParams.gravity = Gravity.CENTER;
        this.reloadButton.setLayoutParams(reloadParams);
        this.reloadButton.setOnClickListener(new ReloadClickListener(this));
        this.addView(this.reloadButton);

        this.settingsButton = new ImageView(context);
        this.settingsButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.settingsButton.setImageDrawable(loadButtonIcon(4));
        this.settingsButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams settingsParams = new LayoutParams(buttonSize, buttonSize);
        settingsParams.weight = weights[3];
        settingsParams.gravity = Gravity.CENTER;
        this.settingsButton.setLayoutParams(settingsParams);
        this.settingsButton.setOnClickListener(new SettingsClickListener(this));
        this.addView(this.settingsButton);
    }

    /**
     * Returns null when PngIcons yields no bitmap. Otherwise it sets the bitmap's density to the
     * display's densityDpi, so the BitmapDrawable is drawn at the bitmap's own pixel size instead
     * of being rescaled from another density. CENTER_INSIDE then fits the image inside the
     * button's square.
     */
    private Drawable loadButtonIcon(int index) {
        Bitmap icon = PngIcons.decodeIcon(index);
        BitmapDrawable iconDrawable = null;
        Resources resources = this.getResources();
        int density = resources.getDisplayMetrics().densityDpi;

        if(icon != null) {
            icon.setDensity(density);

            iconDrawable = new BitmapDrawable(resources, icon);
        }

        return iconDrawable;
    }

    /**
     * Does nothing while webView is null. A Throwable from the history checks ends the update
     * early without propagating, leaving any alpha not yet set as it was.
     */
    public void updateButtonStatus() {
        Log.d(tag, "checkButtonStatus #1");
        try {
            if (this.webView != null) {
                if (this.webView.canGoBack()) {
                    // Alpha uses the 0 to 255 scale: 255 is fully opaque when a step back exists,
                    // and 120 (about 47%) is used when none does.
                    this.backButton.setAlpha(255);
                    Log.d(tag, "checkButtonStatus canGoBack true");
                } else {
                    this.backButton.setAlpha(120);
                    Log.d(tag, "checkButtonStatus canGoBack false");
                }
                // Forward is checked on its own, with the same 255 or 120 alpha.
                if (this.webView.canGoForward()) {
                    this.forwardButton.setAlpha(255);
                    Log.d(tag, "checkButtonStatus canGoForward true");
                } else {
                    this.forwardButton.setAlpha(120);
                    Log.d(tag, "checkButtonStatus canGoForward false");
                }
            }
        }catch (Throwable e){

        }
    }
}
