/*
 * Item-click listener for the create screen whose handler is empty, so a tap on a list item has no
 * effect.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
	final IncomingOfPayment_create				activity;	

	EmptyItemClickListener(IncomingOfPayment_create activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
