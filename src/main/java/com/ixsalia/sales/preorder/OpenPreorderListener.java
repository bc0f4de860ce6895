/*
 * Handles the list screen's add button by setting preorderMode on the handler from
 * PreorderSelection.getInstance and then starting the multiselection screen. That screen uses the
 * same getInstance call for its data source.
 */
package com.ixsalia.sales.preorder;

import android.content.Intent;
import android.view.View;

import com.ixsalia.sales.order.PreorderSelection;

final class OpenPreorderListener implements View.OnClickListener {
	final SalesPreorderListActivity activity;

	OpenPreorderListener(SalesPreorderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View pressedView) {
		final Intent intent = new Intent(activity.getApplicationContext(), SalesPreorderMultiselectionActivity.class);
		final PreorderSelection preorderSelection = (PreorderSelection) PreorderSelection.getInstance(activity.getApplicationContext());
		preorderSelection.preorderMode = true;
		activity.startActivity(intent);
	}
}
