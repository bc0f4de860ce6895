/*
 * Stores a date picked in a DatePickerDialog into Assemble_Template's date text, calendar and
 * dateTime.
 */
package com.ixsalia.production;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class AssembleTemplateDateSetListener implements DatePickerDialog.OnDateSetListener {
  final Assemble_Template owner;

  AssembleTemplateDateSetListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    // DatePicker months start at 0, hence month + 1; the numbers are not padded, so month 2 with
    // day 5 ends in "-3-5".
    this.owner.dateText.setText(new StringBuilder(String.valueOf(year)).append("-").append(month + 1).append("-").append(dayOfMonth).toString());
    this.owner.calendar.set(year, month, dayOfMonth, 12, 0, 0);
    this.owner.dateTime = this.owner.calendar.getTimeInMillis();
  }
}
