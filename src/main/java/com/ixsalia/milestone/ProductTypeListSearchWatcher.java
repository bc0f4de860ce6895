/*
 * Live search for the product type list: after each edit it logs an analytics event and reloads
 * the types filtered by the trimmed search text.
 */
package com.ixsalia.milestone;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.umeng.analytics.MobclickAgent;

final class ProductTypeListSearchWatcher implements TextWatcher {
	final productTypeList list;

	ProductTypeListSearchWatcher(productTypeList list_) {
		super();
		list = list_;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		MobclickAgent.onEvent(list, "ixsalia_android_product_type_list_click_search");
		// The text is read from the search view by id rather than from s, and trimming means an
		// all-space entry reloads with the empty string.
		String sSearchText = ((AutoCompleteTextView) list
				.findViewById(R.id.ptl_inventorySearchValue)).getText()
				.toString().trim();
		list.loadProductTypes(sSearchText);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Do Nothing
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Do Nothing
	}
}
