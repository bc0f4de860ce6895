/*
 * Sends empty message 0 to the owning input dialog's handler on click, the same code that the
 * keyboard Done action sends.
 */
package com.ixsalia.ui.dialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	
	ConfirmClickListener(PriceQtyInputDialog owner) {
		this.owner = owner;
	}
	
	final PriceQtyInputDialog owner;

	@Override
	public final void onClick(View v) {
		owner.handler.sendEmptyMessage(0);
	}
}
