/*
 * Click listener that closes its ProductTypeCC screen without saving anything.
 */
package com.ixsalia.producttype;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private final ProductTypeCC activity;

	FinishClickListener(ProductTypeCC activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
