package com.ixsalia.ui.dialog;

import android.content.DialogInterface;

/**
 * Drops focus from the quantity field when the dialog closes.
 */
final class DismissClearFocusListener implements DialogInterface.OnDismissListener {
	
	DismissClearFocusListener(PriceQtyInputDialog owner) {
		this.owner = owner;
	}
	
	final PriceQtyInputDialog owner;

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.qtyEdit.clearFocus();
	}
}
