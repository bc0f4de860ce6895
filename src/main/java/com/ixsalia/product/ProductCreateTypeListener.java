/*
 * Opens AllTypeList for a result with request code 3. It passes the activity's current
 * productTypeId under the selected_id extra.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.view.View;

import com.ixsalia.producttype.AllTypeList;

final class ProductCreateTypeListener implements View.OnClickListener {

	final ProductCreate act;

	ProductCreateTypeListener(ProductCreate act) {
		this.act = act;
	}

	@Override
	public final void onClick(View v) {
		Intent allTypeListIntent = new Intent();
		allTypeListIntent.setClass(this.act, AllTypeList.class);
		allTypeListIntent.putExtra("selected_id", this.act.productTypeId);
		this.act.startActivityForResult(allTypeListIntent, 3);
	}
}
