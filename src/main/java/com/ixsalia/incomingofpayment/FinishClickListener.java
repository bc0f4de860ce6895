/*
 * Click listener that closes the IncomingOfPayment_bpartner screen it was built with by calling
 * finish on it.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final IncomingOfPayment_bpartner				activity;
	
	FinishClickListener(IncomingOfPayment_bpartner activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
