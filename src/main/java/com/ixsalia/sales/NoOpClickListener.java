/*
 * Accepts clicks and does nothing with them; the stored activity reference is never read here.
 */
package com.ixsalia.sales;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	final Sales_new salesActivity;

	NoOpClickListener(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {}
}
