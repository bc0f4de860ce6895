package com.ixsalia.modules.multiselection;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the input fields hides the soft keyboard. */
final class HideKeyboardTouchListener implements View.OnTouchListener {
	final AddProductActivity activity;

	HideKeyboardTouchListener(AddProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (activity.getCurrentFocus() != null) {
			activity.hideKeyboard();
		}
		return false;
	}
}
