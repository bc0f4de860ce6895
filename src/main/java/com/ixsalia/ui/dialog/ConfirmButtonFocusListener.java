/*
 * Shows the owner dialog's confirm button while the watched view holds focus, and removes the
 * button from the layout once focus leaves.
 */
package com.ixsalia.ui.dialog;

import android.view.View;

final class ConfirmButtonFocusListener implements View.OnFocusChangeListener {
	
	ConfirmButtonFocusListener(PriceQtyInputDialog owner) {
		this.owner = owner;
	}
	
	final PriceQtyInputDialog owner;
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.confirmButton.setVisibility(View.VISIBLE);
		} else {
			owner.confirmButton.setVisibility(View.GONE);
		}
	}
}
