/*
 * Turns adapter notifications into a refresh of the HorizontalListView. A change calls
 * handleDataChanged before refreshAdapterState and the layout reset. An invalidation skips
 * handleDataChanged and also calls reset. Both end by invalidating and requesting layout.
 */
package com.ixsalia.ui.listview;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver {
	final HorizontalListView listView;
	
	HorizontalListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void onChanged() {
		HorizontalListView.handleDataChanged(this.listView);
		HorizontalListView.refreshAdapterState(this.listView);
		this.listView.resetLayoutState();
		this.listView.invalidate();
		this.listView.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		HorizontalListView.refreshAdapterState(this.listView);
		this.listView.resetLayoutState();
		this.listView.reset();
		this.listView.invalidate();
		this.listView.requestLayout();
	}
}
