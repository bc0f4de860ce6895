/*
 * Copies the picked date and time into the dialog's shared Time, keeping its seconds, before
 * running the optional OK callback so that callback sees the new value; then dismisses the dialog.
 */
package com.ixsalia.ui.dialog;

import android.view.View;

final class TimeOkListener implements View.OnClickListener {
	
	
	 TimeOkListener(TimePickerDialog2 dialog) {
		this.dialog=dialog;
	}
	
	 final TimePickerDialog2 dialog;

	 @Override
	 public final void onClick(View v){
		dialog.time.set(dialog.time.second, dialog.timePicker.getCurrentMinute(), dialog.timePicker.getCurrentHour(), dialog.datePicker.getDayOfMonth(), dialog.datePicker.getMonth(), dialog.datePicker.getYear());
		if (dialog.okListener!=null) {
			dialog.okListener.onClick(v);
		}
		dialog.dismiss();
	 }
}
