// Stand-in for a helper missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.util.DimenUtil):
// sizes in dp/sp turned into pixels with the screen density; layouts are scaled from a 480-pixel-wide design.
package com.unionpay.uppay.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DimenUtil {

    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    public static int screenWidth = metrics.widthPixels;
    public static int screenHeight = metrics.heightPixels;
    /** Bottom inset of a row's rounded background. */
    public static int rowBottomInset = dp(1);

    public static int dp(float value) {
        return Math.round(value * metrics.density);
    }

    public static int dpToPx(float value) {
        return dp(value);
    }

    public static int toPixels(float value) {
        return dp(value);
    }

    public static int sp(float value) {
        return Math.round(value * metrics.scaledDensity / metrics.density);
    }

    public static int scaleWidth(float value) {
        return Math.round(value * screenWidth / 480f);
    }

    public static int scaleHeight(float value) {
        return Math.round(value * screenHeight / 800f);
    }

    public static int scaleSize(float value) {
        return scaleWidth(value);
    }

    public static int scaled(float value) {
        return scaleWidth(value);
    }

    public static int getScaledSize(float value) {
        return scaleWidth(value);
    }

    public static int scaleTextSize(float value) {
        return scaleWidth(value);
    }
}
