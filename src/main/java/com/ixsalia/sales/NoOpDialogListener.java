/*
 * Dialog button handler that takes no action of its own, so pressing its button only lets the
 * dialog close as usual.
 */
package com.ixsalia.sales;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

	final Sales_new salesActivity;

	NoOpDialogListener(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {}
}
