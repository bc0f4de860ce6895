/*
 * Ignores the button press; closing the dialog after a button click is left to AlertDialog's
 * default behaviour.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class NoopDialogClickListener implements DialogInterface.OnClickListener {
	final ixsalia activity;

	NoopDialogClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
