/*
 * Forwards a click to the owner's typeSpinner through performClick, so the spinner reacts as if it
 * had been tapped.
 */
package com.ixsalia.cost;

import android.view.View;

final class TimeLabelClickListener implements View.OnClickListener {
	final CostCreateUpdate owner;

	TimeLabelClickListener(CostCreateUpdate _owner) {
		super();
		owner = _owner;
	}

	@Override
	public final void onClick(View v) {
		owner.typeSpinner.performClick();
	}
}
