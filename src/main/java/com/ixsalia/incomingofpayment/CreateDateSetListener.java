/*
 * Date-picker callback: it shows the chosen date as year-month-day text and sets both the calendar
 * and createTime to noon of that day.
 */
package com.ixsalia.incomingofpayment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class CreateDateSetListener implements DatePickerDialog.OnDateSetListener {
    final IncomingOfPayment_create activity;

    CreateDateSetListener(IncomingOfPayment_create incomingOfPayment_create) {
        this.activity = incomingOfPayment_create;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added for display; months and days are not
        // zero-padded.
        activity.dateView.setText(new StringBuilder().append(year).append("-")
                .append((monthOfYear + 1)).append("-").append(dayOfMonth).toString());
        // The +1-1 leaves the month zero-based, as Calendar expects, and the time of day is fixed
        // at 12:00:00.
        activity.calendar.set(year, monthOfYear + 1 - 1, dayOfMonth, 12, 0, 0);
        activity.createTime = activity.calendar.getTimeInMillis();
    }
}
