/*
 * Forwards clicks on the settlement screen's ignore-change action to onIgnoreChangeClick;
 * refreshDebtRow attaches a new one in debt state 1.
 */
package com.ixsalia.sales.preorder;

import android.view.View;

final class IgnoreChangeListener implements View.OnClickListener {
	final SalesPreorderSettlementActivity activity;

	IgnoreChangeListener(SalesPreorderSettlementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View pressedView) {
		activity.onIgnoreChangeClick(pressedView);
	}
}
