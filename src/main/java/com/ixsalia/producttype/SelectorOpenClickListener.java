/*
 * Click listener that opens the parent-type spinner by calling performClick on it, so another view
 * can open it.
 */
package com.ixsalia.producttype;

import android.view.View;

final class SelectorOpenClickListener implements View.OnClickListener {

	private final ProductTypeCC activity;

	SelectorOpenClickListener(ProductTypeCC activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.parentSpinner.performClick();
	}
}
