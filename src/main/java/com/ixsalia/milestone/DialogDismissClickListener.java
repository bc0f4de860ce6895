/*
 * Closes the dialog it is attached to on a button press; the SubmitClickListener it keeps is not
 * used.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
	final SubmitClickListener owner;

	DialogDismissClickListener(SubmitClickListener submitclicklistener) {
		owner = submitclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int j) {
		dialoginterface.dismiss();
	}
}
