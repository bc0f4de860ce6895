/*
 * Click listener that hands its CostCreateUpdate activity to the static CostCreateUpdate.saveCost
 * on each click and does not use the clicked view.
 */
package com.ixsalia.cost;

import android.view.View;

final class CostCreateUpdateClickListener implements View.OnClickListener {
	final CostCreateUpdate owner;

	CostCreateUpdateClickListener(CostCreateUpdate _owner) {
		super();
		owner = _owner;
	}

	@Override
	public final void onClick(View v) {
		CostCreateUpdate.saveCost(owner);
	}
}
