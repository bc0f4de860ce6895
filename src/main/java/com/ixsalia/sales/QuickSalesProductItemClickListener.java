/*
 * When a suggestion is picked from the product dropdown, this loads the product by the text now in
 * the field, not by the clicked position. It then moves focus to the submit button, made focusable
 * in touch mode so that requestFocus takes effect.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.AdapterView;

final class QuickSalesProductItemClickListener implements AdapterView.OnItemClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesProductItemClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String productName = quickInputActivity.productAutoText.getText().toString().trim();
		quickInputActivity.loadProductByName(productName);
		quickInputActivity.submitButton.setFocusable(true);
		quickInputActivity.submitButton.setFocusableInTouchMode(true);
		quickInputActivity.submitButton.requestFocus();
	}
}
