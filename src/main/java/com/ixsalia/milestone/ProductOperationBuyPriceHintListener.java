/*
 * Click handler for the product editing screen that shows the buy-price hint string as a long
 * toast; it changes no state and starts nothing.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.Toast;

final class ProductOperationBuyPriceHintListener implements
		View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationBuyPriceHintListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.pc_buyPriceHint),
				Toast.LENGTH_LONG).show();
	}
}
