/*
 * Copies a date picked in a date picker dialog into the form, as a display label and as docTime in
 * milliseconds.
 */
package com.ixsalia.sales;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class QuickSalesDateSetListener implements DatePickerDialog.OnDateSetListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesDateSetListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear arrives zero-based, so month 2 and day 5 show as "-3-5", with no zero
		// padding.
		quickInputActivity.dateText.setText(new StringBuilder().append(year).append("-")
			.append(monthOfYear + 1).append("-")
			.append(dayOfMonth).toString());

		// always mark at noon
		quickInputActivity.calendar.set(year, monthOfYear, dayOfMonth,
				12, 0, 0);
		// docTime is taken from the shared calendar after the set, so it is the moment at 12:00:00
		// of the chosen day in that calendar's time zone.
		quickInputActivity.docTime = quickInputActivity.calendar.getTimeInMillis();
	}
}
