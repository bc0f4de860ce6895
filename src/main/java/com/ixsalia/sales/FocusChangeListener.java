/*
 * When the watched view loses focus, makes the help button focusable, including in touch mode, and
 * moves focus to it.
 */
package com.ixsalia.sales;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener {

	final Sales_new salesActivity;

	FocusChangeListener(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		// Checks the view's current focus rather than the hasFocus argument.
		if (!v.hasFocus()) {
			salesActivity.helpBtn.setFocusable(true);
			salesActivity.helpBtn.setFocusableInTouchMode(true);
			salesActivity.helpBtn.requestFocus();
		}
	}
}
