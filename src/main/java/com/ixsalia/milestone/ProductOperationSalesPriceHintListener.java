/*
 * Click handler for the product editing screen that shows the sales-price hint string as a long
 * toast through the application context; nothing else changes.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.Toast;

final class ProductOperationSalesPriceHintListener implements
		View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationSalesPriceHintListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.pc_salesPriceHint),
				Toast.LENGTH_LONG).show();
	}
}
