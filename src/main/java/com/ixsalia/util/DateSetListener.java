/*
 * Writes the date chosen in the dialog back to the DatePickerListener's text view, with
 * zero-padded month and day. The noDay flag, set from the previous text in
 * DatePickerListener.onClick, chooses between year-MM and year-MM-dd. monthOfYear is zero-based,
 * so 0 is written as "01".
 */
package com.ixsalia.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final UiListeners.DatePickerListener listener;
    DateSetListener(UiListeners.DatePickerListener listener) {this.listener = listener;}
    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (listener.noDay) {
            listener.textView.setText(
                new StringBuilder()
                    .append(year)
                    .append("-")
                    .append((monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1))).toString());
        } else {
            listener.textView.setText(
                new StringBuilder()
                    .append(year)
                    .append("-")
                    .append((monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)))
                    .append("-")
                    .append((dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth)).toString());
        }
    }
}
