// Stand-in for a helper missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.util.ResourceUtil):
// its built-in drawables, made as plain colours.
package com.unionpay.uppay.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class ResourceUtil {
    public static final int normalButton = 0xFFF5F5F5;
    public static final int blueButton = 0xFF2E7BD6;
    public static final int inputBackground = Color.WHITE;
    public static final int smsBackground = 0xFFF5F5F5;
    public static final int leftBackground = 0xFFF5F5F5;
    public static final int rightBackground = 0xFF2E7BD6;
    public static final int confirmBackground = 0xFF2E7BD6;
    public static final int cancelBackground = 0xFFF5F5F5;
    public static final int radioIcon = 0xFF2E7BD6;
    public static final int SUBMIT_BUTTON_BG = 0xFF2E7BD6;
    public static final int CANCEL_BUTTON_BG = 0xFFF5F5F5;

    /** The built-in drawable numbered id: a plain grey. */
    public Drawable getDrawable(int id) {
        return new ColorDrawable(Color.LTGRAY);
    }

    /** The drawable of the given colour. */
    public static Drawable getDrawable(Context context, int color) {
        return new ColorDrawable(color);
    }

    /** Pressed: darker; otherwise the given colour. */
    public static StateListDrawable getStateDrawable(Context context, int color) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.rgb(
                Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5)));
        drawable.addState(new int[0], new ColorDrawable(color));
        return drawable;
    }

    /** colors[0] normally, colors[1] when pressed. */
    public static ColorStateList getColorStateList(int[] colors) {
        return new ColorStateList(new int[][] {{android.R.attr.state_pressed}, {}},
                new int[] {colors.length > 1 ? colors[1] : colors[0], colors[0]});
    }
}
