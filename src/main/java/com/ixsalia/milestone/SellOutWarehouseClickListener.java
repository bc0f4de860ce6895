/*
 * Warehouse button of the sell-out screen: while isWarehouseLocked reports true it only shows a
 * long toast, otherwise it opens the warehouse list for a result with request code 2.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.warehouse.Warehouse;

final class SellOutWarehouseClickListener implements View.OnClickListener {
	final sellOut sellOut;

	SellOutWarehouseClickListener(sellOut sellOut_) {
		super();
		sellOut = sellOut_;
	}

	@Override
	public final void onClick(View v) {
		if (sellOut.isWarehouseLocked(sellOut)) {
			Toast.makeText(sellOut.getApplicationContext(),
					sellOut.getString(R.string.initialWarehouseStockMsg),
					Toast.LENGTH_LONG).show();
		} else {
			Intent camIntent = new Intent();
			camIntent.setClass(sellOut, Warehouse.class);
			sellOut.startActivityForResult(camIntent, 2);
		}
	}
}
