package com.ixsalia.ui.dialog;

import android.view.View;

import com.ixsalia.ui.edittext.EditText;

/**
 * The view is cast to com.ixsalia.ui.edittext.EditText, so only attach this listener to that type.
 */
final class InputFocusSelectListener implements View.OnFocusChangeListener {

	InputFocusSelectListener(PriceQtyInputDialog owner) {
		this.owner = owner;
	}

	final PriceQtyInputDialog owner;

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((EditText)v).showKeypad();
		}
	}
}
