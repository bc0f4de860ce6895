/*
 * Negative button of the delete-item dialog. It does nothing, so the dialog closes and the item
 * stays.
 */
package com.ixsalia.sales;

import android.content.DialogInterface;

final class SalesChangeItemDeleteCancelListener implements DialogInterface.OnClickListener {
	
	final SalesChangeItemDeleteListener owner;
	SalesChangeItemDeleteCancelListener(SalesChangeItemDeleteListener owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
