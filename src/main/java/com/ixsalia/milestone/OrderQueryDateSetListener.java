/*
 * Receives the date chosen in the order query's date picker and stores it as either the start or
 * the end of the filter range, depending on the activity's isFromPicker flag. Each branch keeps
 * the year, month and day on the activity, shows the date as text, and writes epoch milliseconds
 * into a static field of orderQuery. Both branches reuse the activity's single calendar object.
 */
package com.ixsalia.milestone;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class OrderQueryDateSetListener implements DatePickerDialog.OnDateSetListener {
    final orderQuery activity;

    OrderQueryDateSetListener(orderQuery orderQueryActivity) {
        this.activity = orderQueryActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        if (activity.isFromPicker) {
            activity.fromYear = year;
            activity.fromMonth = monthOfYear;
            activity.fromDay = dayOfMonth;
            // monthOfYear is zero-based, so month 2 with day 5 is shown as year-3-5, with no zero
            // padding.
            activity.fromDateText.setText(new StringBuilder()
                    .append(year).append("-").append(monthOfYear + 1)
                    .append("-").append(dayOfMonth));
            activity.calendar.set(activity.fromYear, activity.fromMonth, activity.fromDay,
                    0, 0, 0);
            // The start is midnight with milliseconds cleared, so it is the first instant of the
            // chosen day.
            activity.calendar.set(Calendar.MILLISECOND, 0);
            orderQuery.fromTimeMillis = activity.calendar.getTimeInMillis();
        } else {
            activity.toYear = year;
            activity.toMonth = monthOfYear;
            activity.toDay = dayOfMonth;
            activity.toDateText.setText(new StringBuilder()
                    .append(year).append("-").append(monthOfYear + 1)
                    .append("-").append(dayOfMonth));
            // The end is set to 23:59:59 of the chosen day, so records from any time that day fall
            // inside the range.
            activity.calendar.set(activity.toYear, activity.toMonth, activity.toDay,
                    23, 59, 59);
            orderQuery.toTimeMillis = activity.calendar.getTimeInMillis();
        }
    }
}
