/*
 * Handles the negative button of the delete confirmation dialog and does nothing, so the order is
 * left untouched.
 */
package com.ixsalia.purchases;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteItemClickListener parent;

	CancelDeleteListener(DeleteItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		/* User clicked Cancel */
	}

}
