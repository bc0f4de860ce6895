/*
 * Confirm-dialog callback whose confirm and cancel both do nothing, for dialogs where neither
 * choice needs a follow-up in OrderDetailActivity.
 */
package com.ixsalia.modules;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

final class OrderDetailEmptyCallback implements ConfirmDialogBuilder.ConfirmDialogCallback {
	final OrderDetailActivity activity;

	OrderDetailEmptyCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	public final void onConfirm() {
	}

	public final void onCancel() {
	}
}
