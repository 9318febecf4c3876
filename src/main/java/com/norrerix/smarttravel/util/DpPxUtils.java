/*
 * Converts dp to whole pixels using the screen density, rounding half up: 10 dp at density 2.75
 * gives 28.
 */
package com.norrerix.smarttravel.util;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public final class DpPxUtils {

    public static int dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
