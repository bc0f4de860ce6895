package com.ixsalia.production;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
  final Assemble_create owner;

  DateSetListener(Assemble_create owner) {
    this.owner = owner;
  }

  public final void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
    this.owner.dateText.setText(paramInt1 + "-" + (paramInt2 + 1) + "-" + paramInt3);
    this.owner.calendar.set(paramInt1, paramInt2, paramInt3, 12, 0, 0);
    this.owner.orderDateTime = this.owner.calendar.getTimeInMillis();
  }
}
