/*
 * Empties the activity's cartItems list when the dialog button it is attached to is clicked,
 * discarding every pending line; no other form field is touched.
 */
package com.ixsalia.sales;

import android.content.DialogInterface;

final class QuickSalesClearDialogListener implements DialogInterface.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesClearDialogListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		quickInputActivity.cartItems.clear();
	}
}
