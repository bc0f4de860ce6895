/*
 * Confirm-dialog callback that redraws the received items of OrderDetailActivity through
 * renderReceivedItems on confirm and does nothing on cancel.
 */
package com.ixsalia.modules;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

final class OrderDetailRefreshCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {
	final OrderDetailActivity activity;

	OrderDetailRefreshCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	public final void onConfirm() {
		this.activity.renderReceivedItems();
	}

	public final void onCancel() {
	}
}
