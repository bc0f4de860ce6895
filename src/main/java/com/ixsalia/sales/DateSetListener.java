/*
 * Applies the date picked in the dialog to SalesCreate: it shows the date as year-month-day and
 * stores it as epoch milliseconds in orderDate.
 */
package com.ixsalia.sales;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final SalesCreate salesCreate;

    DateSetListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onDateSet(final DatePicker picker, final int year, final int month, final int dayOfMonth) {
        // DatePicker months are zero-based, so month 0 shows as 1; month and day are not
        // zero-padded.
        salesCreate.dateText.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-")
                .append(dayOfMonth).toString());
        // month + 1 - 1 equals month, the zero-based value Calendar expects; the time is fixed at
        // 12:00:00.
        salesCreate.calendar.set(year, month + 1 - 1, dayOfMonth, 12, 0, 0);
        salesCreate.orderDate = salesCreate.calendar.getTimeInMillis();
    }
}
