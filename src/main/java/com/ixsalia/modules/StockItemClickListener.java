/*
 * Opens the activity's row dialog for a tapped list item.
 */
package com.ixsalia.modules;

import android.view.View;
import android.widget.AdapterView;

final class StockItemClickListener implements AdapterView.OnItemClickListener {
	final StockMultiselectionActivity activity;

	StockItemClickListener(StockMultiselectionActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clearing pendingMode first makes uiHandler route its next message to onDataRefreshed
		// rather than onDataLoaded.
		this.activity.pendingMode = false;
		this.activity.showDialog(view);
	}
}
