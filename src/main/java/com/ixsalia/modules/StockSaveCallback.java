/*
 * Confirm-dialog callback that saves the selection and then closes the screen; cancelling keeps
 * the screen open with its picks.
 */
package com.ixsalia.modules;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

final class StockSaveCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {
	final StockMultiselectionActivity activity;

	StockSaveCallback(StockMultiselectionActivity activity) {
		this.activity = activity;
	}

	public final void onConfirm() {
		this.activity.saveSelection();
		this.activity.finish();
	}

	public final void onCancel() {
	}
}
