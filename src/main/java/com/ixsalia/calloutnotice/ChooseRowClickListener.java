/*
 * Forwards a row click to the chooser list's item-click listener, passing the row position, a null
 * parent and view, and id 0.
 */
package com.ixsalia.calloutnotice;

import android.view.View;
import android.view.View.OnClickListener;

final class ChooseRowClickListener implements OnClickListener {

	final CallPopupManager.ChooseAdapter chooseAdapter;
	private final int position;

	ChooseRowClickListener(CallPopupManager.ChooseAdapter adapter, int position) {
		this.chooseAdapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		chooseAdapter.listView.getOnItemClickListener().onItemClick(null, null, this.position, 0);
	}
}
