/*
 * Requests a fresh layout of the HorizontalListView, wrapped as a Runnable so the request can be
 * posted and run later.
 */
package com.ixsalia.ui.listview;

final class HorizontalListLayoutRunnable implements Runnable {
	final HorizontalListView listView;
	
	HorizontalListLayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		this.listView.requestLayout();
	}

}
