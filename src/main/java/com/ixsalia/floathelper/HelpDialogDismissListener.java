/*
 * Dialog button handler that closes the AlertDialog passed in at construction, whichever button
 * (which) was pressed.
 */
package com.ixsalia.floathelper;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class HelpDialogDismissListener implements DialogInterface.OnClickListener {

	private final AlertDialog dialog;
	final HelpViewActivity activity;

	HelpDialogDismissListener(final HelpViewActivity activity, final AlertDialog dialog) {
		this.activity = activity;

		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		this.dialog.dismiss();
	}

}
