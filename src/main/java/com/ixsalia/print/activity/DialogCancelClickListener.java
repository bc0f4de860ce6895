/*
 * Cancel button handler for the pairing-key dialog built by PrinterItemClickListener; it only
 * dismisses that dialog, so no connection is started.
 */
package com.ixsalia.print.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 取消点击事件
 */
final class DialogCancelClickListener implements View.OnClickListener {

	final PrinterItemClickListener parent;
	private final Dialog dialog;

	DialogCancelClickListener(PrinterItemClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
