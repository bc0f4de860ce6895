/*
 * When its button becomes checked, points the owning CostList's items at payItems and calls
 * notifyDataSetChanged on its adapter so the list redraws; an uncheck event changes nothing.
 */
package com.ixsalia.cost;

import android.widget.CompoundButton;

final class CostListFirstCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CostList owner;

	CostListFirstCheckListener(CostList _owner) {
		super();
		owner = _owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			owner.items = owner.payItems;
			owner.adapter.notifyDataSetChanged();
		}
	}
}
