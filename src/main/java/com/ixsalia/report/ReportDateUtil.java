/*
 * Computes the last millisecond of the calendar month that holds a given time, using the default
 * time zone of Calendar.getInstance().
 */
package com.ixsalia.report;

import java.util.Calendar;

public final class ReportDateUtil {
    /**
     * A time on day 15 of a 31-day month becomes day 1 at midnight, then day 1 of the next month,
     * and less 1 ms gives day 31 at 23:59:59.999.
     */
    public static Long endOfMonth(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Moves to the first instant of the next calendar month, minus one
        // ms.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, 1);
        Long monthEndTime = calendar.getTimeInMillis() - 1;
        calendar.setTimeInMillis(monthEndTime);
        return monthEndTime;
    }
}
