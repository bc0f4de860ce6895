/*
 * Sends empty message 1 to the owning input dialog's handler whenever the attached view is
 * clicked.
 */
package com.ixsalia.ui.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	CancelClickListener(PriceQtyInputDialog owner) {
		this.owner = owner;
	}
	
	final PriceQtyInputDialog owner;

	@Override
	public final void onClick(View v) {
		owner.handler.sendEmptyMessage(1);
	}
}
