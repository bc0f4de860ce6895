package com.ixsalia.ui.dialog;

import android.view.View;

import com.ixsalia.ui.edittext.EditText;

/**
 * Only attach this to com.ixsalia.ui.edittext.EditText views, because the view is cast to that
 * type.
 */
final class DialogFocusSelectListener implements View.OnFocusChangeListener {

	DialogFocusSelectListener(DialogFactory helper) {
		this.helper = helper;
	}

	final private DialogFactory helper;

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((EditText)v).showKeypad();
		}
	}
}
