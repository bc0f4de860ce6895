/*
 * Live search for the sell-out screen: after each edit it reloads the inventory with the trimmed
 * text of the search box, and the other two callbacks do nothing.
 */
package com.ixsalia.milestone;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

final class SellOutSearchWatcher implements TextWatcher {
	final sellOut sellOut;

	SellOutSearchWatcher(sellOut sellOut_) {
		super();
		sellOut = sellOut_;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String sSearchText = ((AutoCompleteTextView) sellOut
				.findViewById(R.id.inventorySearchValue)).getText().toString()
				.trim();
		// This runs on every keystroke, so each character typed triggers an inventory reload.
		sellOut.loadInventory(sSearchText);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Do Nothing
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Do Nothing
	}
}
