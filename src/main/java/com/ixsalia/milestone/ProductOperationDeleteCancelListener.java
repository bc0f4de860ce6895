/*
 * Negative-button handler of the delete confirmation dialog; its click does nothing, so the
 * product is kept and the editor stays open.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class ProductOperationDeleteCancelListener implements
		DialogInterface.OnClickListener {
	final ProductOperationDeleteListener parent;

	ProductOperationDeleteCancelListener(
			ProductOperationDeleteListener parent_) {
		super();
		parent = parent_;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Do Nothing
	}
}
