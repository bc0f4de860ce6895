/*
 * Handles the ProductChangePrice confirm dialog. Confirming closes the update dialog, shows a
 * cancelable progress dialog and starts a background sync through ProductSyncRunnable. Cancelling
 * only closes the update dialog. Both paths read and write the activity's dialog fields directly.
 */
package com.ixsalia.product;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

final class ProductChangePriceDialogCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {

	final ProductChangePrice owner;

	ProductChangePriceDialogCallback(ProductChangePrice owner) {
		this.owner = owner;
	}

	@Override
	public final void onConfirm() {
		if (this.owner.updateDialog != null)
			this.owner.updateDialog.cancel();

		this.owner.pendingDialog = this.owner.dialogHelper.create(this.owner.getString(R.string.pb_title), this.owner.getString(R.string.pb_message));
		this.owner.pendingDialog.setCancelable(true);

		this.owner.pendingDialog.show();

		// The sync runs on a new thread. ProductSyncRunnable reaches the activity through this
		// callback's owner field, so both objects share the same activity state.
		new Thread(new ProductSyncRunnable(this)).start();
	}

	@Override
	public final void onCancel() {
		if (this.owner.updateDialog != null)
			this.owner.updateDialog.cancel();
	}
}
