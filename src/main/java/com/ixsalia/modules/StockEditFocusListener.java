/*
 * Shows the custom keypad of an EditText when it gains focus; losing focus does nothing.
 */
package com.ixsalia.modules;

import android.view.View;

import com.ixsalia.ui.edittext.EditText;

final class StockEditFocusListener implements View.OnFocusChangeListener {
	final StockMultiselectionActivity activity;

	StockEditFocusListener(StockMultiselectionActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		// The view must be the app's own EditText, or the cast throws.
		if (hasFocus) {
			((EditText) view).showKeypad();
		}
	}
}
