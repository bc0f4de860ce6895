/*
 * Negative button of the delete-order dialog. It does nothing, so the dialog just closes and the
 * order is left as it is.
 */
package com.ixsalia.sales;

import android.content.DialogInterface;

final class SalesChangeDeleteCancelListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	final SalesChangeDeleteListener owner;

	SalesChangeDeleteCancelListener(SalesChangeDeleteListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
