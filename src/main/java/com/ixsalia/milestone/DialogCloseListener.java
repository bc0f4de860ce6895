/*
 * Dialog button handler with an empty onClick, so pressing the button runs no code of its own.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	DialogCloseListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
