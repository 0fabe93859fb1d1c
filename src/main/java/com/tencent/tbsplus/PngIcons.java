/*
 * Builds a 48×48 ARGB bitmap filled with one solid colour, picked by index from a fixed five-entry
 * table.
 */
package com.tencent.tbsplus;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 导航栏按钮图标：后退、前进、(未用)、刷新、关闭，各用一种纯色占位
 */
class PngIcons {
    private static final int[] colors = new int[] {
            Color.rgb(33, 150, 243), Color.rgb(76, 175, 80), Color.GRAY,
            Color.rgb(255, 152, 0), Color.rgb(244, 67, 54) };

    /**
     * index must be 0–4, or the array lookup throws ArrayIndexOutOfBoundsException. Each call
     * allocates a new bitmap.
     */
    static Bitmap decodeIcon(int index) {
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(colors[index]);
        return icon;
    }
}
