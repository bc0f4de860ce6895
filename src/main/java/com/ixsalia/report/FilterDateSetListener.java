/*
 * Receives the date picked in the filter's dialog and writes it to the start or the end of the
 * range, as the activity's pickingFrom flag decides. For that end it stores the year, month and
 * day, shows them as year-month-day text, and converts them through the shared activity.calendar
 * into fromMillis or toMillis.
 */
package com.ixsalia.report;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class FilterDateSetListener implements DatePickerDialog.OnDateSetListener {
    final FilterActivity activity;

    FilterDateSetListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (activity.pickingFrom) {
            activity.fromYear = year;
            activity.fromMonth = monthOfYear;
            activity.fromDay = dayOfMonth;
            // DatePicker months start at 0, so one is added for the text; a month index of 0 shows
            // as 1.
            activity.fromDateText.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
            // The start becomes 00:00:00 of the chosen day. This set call leaves milliseconds
            // untouched, so they are zeroed separately.
            activity.calendar.set(activity.fromYear, activity.fromMonth, activity.fromDay, 0, 0, 0);
            activity.calendar.set(Calendar.MILLISECOND, 0);
            activity.fromMillis = activity.calendar.getTimeInMillis();
        } else {
            activity.toYear = year;
            activity.toMonth = monthOfYear;
            activity.toDay = dayOfMonth;
            activity.toDateText.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
            // The end is 23:59:59.999, so the range takes in the whole chosen day.
            activity.calendar.set(activity.toYear, activity.toMonth, activity.toDay, 23, 59, 59);
            activity.calendar.set(Calendar.MILLISECOND, 999);
            activity.toMillis = activity.calendar.getTimeInMillis();
        }
    }
}
