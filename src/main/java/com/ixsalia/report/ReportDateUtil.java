package com.ixsalia.report;

import java.util.Calendar;

public final class ReportDateUtil {
    public static Long endOfMonth(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Adds the month's day count in milliseconds, minus one: a 30-day month adds 2,591,999,999
        // ms.
        Long monthEndTime = time + (24L * 60L * 60L * 1000 * calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) - 1;
        calendar.setTimeInMillis(monthEndTime);
        return monthEndTime;
    }
}
