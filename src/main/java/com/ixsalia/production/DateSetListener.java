/*
 * Writes the picked date into the owner's date text and stores it as the order time in
 * milliseconds.
 */
package com.ixsalia.production;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
  final Assemble_create owner;

  DateSetListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    // DatePicker months start at 0, hence the +1. There is no zero padding, so month 2 and day 5
    // show as Y-3-5.
    this.owner.dateText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
    // Hour, minute and second are fixed at 12:00:00.
    this.owner.calendar.set(year, month, dayOfMonth, 12, 0, 0);
    this.owner.orderDateTime = this.owner.calendar.getTimeInMillis();
  }
}
