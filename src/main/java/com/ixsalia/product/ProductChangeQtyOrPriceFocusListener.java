/*
 * When a ProductChangeQtyOrPrice field loses focus, copies its text into the row map held as the
 * view's tag, under the activity's valueKey. Gaining focus does nothing.
 */
package com.ixsalia.product;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

final class ProductChangeQtyOrPriceFocusListener implements View.OnFocusChangeListener {

	final ProductChangeQtyOrPrice act;

	ProductChangeQtyOrPriceFocusListener(ProductChangeQtyOrPrice act) {
		this.act = act;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// The view must be a TextView tagged with a HashMap<String, String>. Any other tag
			// type throws ClassCastException, and a null tag throws NullPointerException on put.
			HashMap<String, String> item = (HashMap<String, String>) v.getTag();
			String value = ((TextView) v).getText().toString();

			item.put(this.act.valueKey, value);
		}
	}
}
