/*
 * Closes the owning date-time picker without writing anything back, so the target text view keeps
 * its old text and tag.
 */
package com.ixsalia.ui.dialog;

import android.view.View;

final class DateTimeCancelListener implements View.OnClickListener {
	
    DateTimeCancelListener(DateTimePickerDialog owner) {
    	this.owner = owner;
	}
    
    final DateTimePickerDialog owner;

	@Override
	public final void onClick(View v) {
		owner.cancel();
	}
}
