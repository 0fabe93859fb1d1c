/*
 * Converts dp to px by system density plus 0.5 for rounding; 48dp at 3.0 gives 144.
 */
package com.tencent.tbsplus;

import android.content.res.Resources;
import android.util.DisplayMetrics;

class DensityUtil {
    static float dpToPx(float dp){
        DisplayMetrics displaymetrics = Resources.getSystem().getDisplayMetrics();
        return dp*displaymetrics.density + 0.5f;
    }
}
