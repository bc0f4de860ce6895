/*
 * Reads the stored user phone from AppPreferences, defaulting to empty, and formats the current
 * time with a caller-given SimpleDateFormat pattern.
 */
package com.ixsalia.crash;

import android.content.Context;

import com.ixsalia.util.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date util.
 */
public final class DateUtil {
    public static String getDeviceInfo(Context context) {
        return new AppPreferences(context)
                .getUserPhone("");
    }
    public static String formatNow(String fmt) {
        return new SimpleDateFormat(fmt).format(new Date());
    }
}
