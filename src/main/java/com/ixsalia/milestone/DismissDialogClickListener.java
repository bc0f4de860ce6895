/*
 * Closes the dialog on a button press and has no other effect; the activity reference is kept but
 * not read.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class DismissDialogClickListener implements
		DialogInterface.OnClickListener {
	final ixsalia activity;

	DismissDialogClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
