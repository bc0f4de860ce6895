/*
 * On confirm, writes the picked date and time into the owner's target text view, both as text in
 * the owner's format and as a millisecond tag, then closes the picker.
 */
package com.ixsalia.ui.dialog;

import android.view.View;

import java.util.Date;

final class DateTimeOkListener implements View.OnClickListener {
	
	DateTimeOkListener(DateTimePickerDialog owner) {
		this.owner = owner;
	}
	
	final DateTimePickerDialog owner;

	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View v) {
		// The deprecated Date constructor counts years from 1900, so picker year Y becomes Y minus
		// 1900; the month stays zero-based and seconds are zero.
		Date d = new Date(owner.datePicker.getYear() - 1900, owner.datePicker.getMonth(), 
				owner.datePicker.getDayOfMonth(), owner.timePicker.getCurrentHour(), 
				owner.timePicker.getCurrentMinute());
		owner.dateText.setText(owner.dateFormat.format(d));
		owner.dateText.setTag(Long.valueOf(d.getTime()));
		owner.cancel();
	}
}
