/*
 * Dialog button handler for the product list whose click does nothing beyond what the dialog does
 * itself.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class ProductListNoOpDialogListener implements DialogInterface.OnClickListener {
	final productList list;

	ProductListNoOpDialogListener(productList list_) {
		super();
		list = list_;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Do Nothing
	}
}
