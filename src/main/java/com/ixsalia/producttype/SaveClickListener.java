/*
 * Click listener that calls save() on its screen, which ProductTypeCreate and ProductTypeChange
 * override.
 */
package com.ixsalia.producttype;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	private final ProductTypeCC activity;

	SaveClickListener(com.ixsalia.producttype.ProductTypeCC activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.save();
	}
}
