/*
 * Maps ticks in the import-type dialog onto ImportActivity flags: index 0 sets vendorFlag and any
 * other index sets customerFlag, to 'Y' when ticked and 'N' otherwise.
 */
package com.ixsalia.bpartner;

import android.content.DialogInterface;

final class ContactTypeChoiceListener implements DialogInterface.OnMultiChoiceClickListener{
	final ImportActivity activity;

	ContactTypeChoiceListener(ImportActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
		if (which == 0) {
			if (isChecked) {
				activity.vendorFlag = 'Y';
			} else {
				activity.vendorFlag = 'N';
			}
		} else {
			if (isChecked) {
				activity.customerFlag = 'Y';
			} else {
				activity.customerFlag = 'N';
			}
		}
	}
}
