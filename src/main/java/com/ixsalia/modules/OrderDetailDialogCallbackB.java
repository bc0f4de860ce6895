/*
 * Confirm-dialog callback bound to one OrderDetailActivity; its two buttons lead either to an
 * order action task or to a fresh load of the order.
 */
package com.ixsalia.modules;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

final class OrderDetailDialogCallbackB implements ConfirmDialogBuilder.ConfirmDialogCallback {
	final OrderDetailActivity activity;

	OrderDetailDialogCallbackB(OrderDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs OrderActionTask with code 2. Cancelling reloads the order through initOrder.
	 */
	public final void onConfirm() {
		this.activity.new OrderActionTask().execute(new Integer[]{Integer.valueOf(2)});
	}

	public final void onCancel() {
		this.activity.initOrder();
	}
}
