package com.ixsalia.production;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class AssembleTemplateDateSetListener implements DatePickerDialog.OnDateSetListener {
  final Assemble_Template owner;

  AssembleTemplateDateSetListener(Assemble_Template owner) {
    this.owner = owner;
  }

  public final void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
    // DatePicker months are zero-based, hence +1. Parts are not zero-padded, so month 0 and day 5
    // end in "-1-5".
    this.owner.dateText.setText(new StringBuilder(String.valueOf(paramInt1)).append("-").append(paramInt2 + 1).append("-").append(paramInt3).toString());
    // Time is fixed at 12:00:00; Calendar.set leaves the milliseconds field as it was.
    this.owner.calendar.set(paramInt1, paramInt2, paramInt3, 12, 0, 0);
    this.owner.dateTime = this.owner.calendar.getTimeInMillis();
  }
}
