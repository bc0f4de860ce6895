/*
 * Formats epoch milliseconds with a pattern, using a fresh SimpleDateFormat per call in the
 * default locale and time zone.
 */
package com.ixsalia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatUtil {

    public static String formatDate(long timeMillis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(timeMillis));
    }
}
