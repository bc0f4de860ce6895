/*
 * Passes the chosen time to the listener's onTimeSelected hook first, then writes it to the
 * listener's text view as HH:mm. For example, 9 and 5 give "09:05".
 */
package com.ixsalia.util;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final UiListeners.TimePickerListener listener;
    TimeSetListener(UiListeners.TimePickerListener listener) {this.listener = listener;}
    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
        listener.onTimeSelected(hourOfDay, minutes);
        String _hour = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
        String _minute = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        listener.textView.setText(_hour + ":" + _minute);
    }
}
