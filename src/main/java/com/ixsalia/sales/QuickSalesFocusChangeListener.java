/*
 * Moves focus to the submit button whenever the watched view loses focus. The button is made
 * focusable, including in touch mode, first so that requestFocus can succeed.
 */
package com.ixsalia.sales;

import android.view.View;

final class QuickSalesFocusChangeListener implements View.OnFocusChangeListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesFocusChangeListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (!v.hasFocus()) {
			quickInputActivity.submitButton.setFocusable(true);
			quickInputActivity.submitButton.setFocusableInTouchMode(true);
			quickInputActivity.submitButton.requestFocus();
		}
	}
}
