/*
 * Converts a dp size to pixels from the current display density.
 */
package com.rennolix.bigcoin.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class MultiScreenUtils {
    /**
     * Converts dp to pixels with the screen density, e.g. 10 dp on a 3x screen gives 30.
     */
    public static float convertDpToPixel(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The float cast keeps the ratio fractional: at 240 dpi, 10 dp gives 15.0, not the 10 that
        // integer division would give.
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
