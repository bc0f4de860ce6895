/*
 * Shows the stock-price hint string from the Product_Create resources as a long toast each time
 * the attached view is clicked.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.Toast;

final class StockPriceHintListener implements View.OnClickListener {
	final Product_Create product;

	StockPriceHintListener(Product_Create product) {
	  this.product = product;
	}

	@Override
	public final void onClick(View view) {
		// The toast uses the application context, not the activity itself.
		Toast.makeText(
            product.getApplicationContext(), 
			product.getString(R.string.pc_stockPriceHint), 
            Toast.LENGTH_LONG)
		.show();
	}
}
