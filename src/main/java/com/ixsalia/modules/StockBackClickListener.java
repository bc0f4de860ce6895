/*
 * Handles the back action of the stock multiselection screen.
 */
package com.ixsalia.modules;

import android.view.View;

final class StockBackClickListener implements View.OnClickListener {
	final StockMultiselectionActivity activity;

	StockBackClickListener(StockMultiselectionActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		// With at least one picked item it asks first, through a confirm dialog whose callback
		// saves and then closes; with no picks it closes at once.
		if (this.activity.selectedItems.length() > 0) {
			this.activity.confirmDialog = this.activity.confirmDialogBuilder.create(new StockSaveCallback(activity));
			this.activity.confirmDialog.show();
		} else {
			this.activity.finish();
		}
	}
}
