/*
 * Forwards a click on its view to the activity's static template-saving routine, passing the
 * activity it was built with.
 */
package com.ixsalia.sales;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final Sales_new salesActivity;

	ActionClickListener(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		Sales_new.saveTemplate(salesActivity);
	}
}
