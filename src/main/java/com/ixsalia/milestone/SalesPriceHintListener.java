/*
 * Shows the sales-price hint string from the Product_Create resources as a long toast each time
 * the attached view is clicked.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.Toast;

final class SalesPriceHintListener implements View.OnClickListener {
	final Product_Create product;

	SalesPriceHintListener(Product_Create product) {
	  this.product = product;
	}

	@Override
	public final void onClick(View view) {
		// The application context is used, so the toast does not depend on the activity window.
		Toast.makeText(
              product.getApplicationContext(), 
			  product.getString(R.string.pc_salesPriceHint), 
              Toast.LENGTH_LONG)
		.show();
	}
}
