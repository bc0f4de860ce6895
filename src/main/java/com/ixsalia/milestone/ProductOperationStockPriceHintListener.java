/*
 * Click handler for the product editing screen that shows the stock-price hint string as a long
 * toast through the application context.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.Toast;

final class ProductOperationStockPriceHintListener implements
		View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationStockPriceHintListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.pc_stockPriceHint),
				Toast.LENGTH_LONG).show();
	}
}
