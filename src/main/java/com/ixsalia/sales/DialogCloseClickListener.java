/*
 * Dialog button listener that keeps a reference to the DeleteItemClickListener that created it and
 * does nothing when its button is clicked.
 */
package com.ixsalia.sales;

import android.content.DialogInterface;

final class DialogCloseClickListener implements DialogInterface.OnClickListener {

	final DeleteItemClickListener owner;

	DialogCloseClickListener(DeleteItemClickListener deleteItemClickListener) {
		this.owner = deleteItemClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
	}
}
