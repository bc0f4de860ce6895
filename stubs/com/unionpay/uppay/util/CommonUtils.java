// Stand-in for a helper missing from the vendored UnionPay payment plug-in (com.unionpay.uppay.util.CommonUtils):
// the plug-in's shared pay data, time stamps, amounts and text clean-up.
package com.unionpay.uppay.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.unionpay.uppay.data.PayData;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CommonUtils {

    private static PayData payData;
    private static Context appContext;

    /** The pay data of the running payment, made on first use. */
    public static synchronized PayData getPayData(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (payData == null) {
            payData = new PayData();
        }
        return payData;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isEmptyValue(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** Keeps printable ASCII only. */
    public static String sanitize(String value) {
        return value == null ? "" : value.replaceAll("[^\\x20-\\x7E]", "");
    }

    /** An amount in fen as yuan with two decimals; null when it is not a number. */
    public static String normalizeAmount(Object fen) {
        try {
            long value = Long.parseLong(String.valueOf(fen).trim());
            return String.format("%d.%02d", value / 100, Math.abs(value % 100));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String formatAmount(Object fen) {
        String amount = normalizeAmount(fen);
        return amount == null ? "" : amount;
    }

    /** Paint of a row's rounded background. */
    public static Paint getRowPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        return paint;
    }
}
