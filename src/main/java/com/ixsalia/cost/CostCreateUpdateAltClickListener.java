/*
 * Click listener that passes its CostCreateUpdate activity to the static
 * CostCreateUpdate.deleteCost on each click and does not use the clicked view.
 */
package com.ixsalia.cost;

import android.view.View;

final class CostCreateUpdateAltClickListener implements View.OnClickListener {
	final CostCreateUpdate owner;

	CostCreateUpdateAltClickListener(CostCreateUpdate _owner) {
		super();
		owner = _owner;
	}

	@Override
	public final void onClick(View v) {
        CostCreateUpdate.deleteCost(owner);
	}
}
