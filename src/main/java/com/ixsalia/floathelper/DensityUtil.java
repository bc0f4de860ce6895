/*
 * Converts a dp value to whole pixels with the display density.
 */
package com.ixsalia.floathelper;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public final class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10 dp at
		// density 1.5 gives 15.
		return (int) (dpValue * scale + 0.5f);
	}
}
