/*
 * When its button becomes checked, points the owning CostList's items at revenueItems and calls
 * notifyDataSetChanged on its adapter so the list redraws; an uncheck event changes nothing.
 */
package com.ixsalia.cost;

import android.widget.CompoundButton;

final class CostListSecondCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CostList owner;

	CostListSecondCheckListener(CostList _owner) {
		super();
		owner = _owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.items = owner.revenueItems;
			owner.adapter.notifyDataSetChanged();
		}
	}
}
