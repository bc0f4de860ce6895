/*
 * Takes the date chosen in sellOut's date picker, shows it on dateButton and keeps it as epoch
 * milliseconds in openedAtMillis.
 */
package com.ixsalia.milestone;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
	final sellOut owner;

	DatePickerDateSetListener(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void onDateSet(DatePicker datepicker, int j, int k, int l) {
		// The picker's month k is zero-based, so k=0 is shown as 1; month and day are not
		// zero-padded.
		owner.dateButton.setText((new StringBuilder()).append(j).append("-")
				.append(k + 1).append("-").append(l).toString());
		// Noon of the chosen day is used as the time. Calendar.set leaves the milliseconds at
		// their previous value.
		owner.calendar.set(j, k, l, 12, 0, 0);
		owner.openedAtMillis = owner.calendar.getTimeInMillis();
	}
}
