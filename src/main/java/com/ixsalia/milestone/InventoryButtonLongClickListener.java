/*
 * Treats a long press like a tap: it performs a click on sellOut's s_inventoryBtn and returns
 * true, so the long press counts as handled.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.Button;

final class InventoryButtonLongClickListener implements View.OnLongClickListener {
	final sellOut owner;

	InventoryButtonLongClickListener(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final boolean onLongClick(View view) {
		Button button = (Button) owner.findViewById(R.id.s_inventoryBtn);
		button.performClick();
		return true;
	}
}
