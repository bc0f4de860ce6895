/*
 * Add button of the product type list that opens the product type creation screen, leaving the
 * list open beneath it.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

final class ProductTypeListAddListener implements View.OnClickListener {
	final productTypeList list;

	ProductTypeListAddListener(productTypeList list_) {
		super();
		list = list_;
	}

	@Override
	public final void onClick(View view) {
		// Opens ProductType_Create with no extras.
		Intent pIntent = new Intent(list, ProductType_Create.class);
		list.startActivity(pIntent);
	}
}
