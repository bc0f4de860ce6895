/*
 * Negative-button handler for the delete confirmation dialog; it does nothing, so choosing no
 * closes the dialog and keeps the product.
 */
package com.ixsalia.product;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	DeleteCancelListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
