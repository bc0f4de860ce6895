/*
 * Opens the product type list with the current type id as selected_id, under request code 3, so
 * ProductChange receives the chosen type in onActivityResult.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.view.View;

import com.ixsalia.producttype.AllTypeList;

final class TypeClickListener implements View.OnClickListener {
	final ProductChange owner;

	TypeClickListener(ProductChange productChange) {
		owner = productChange;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.owner, AllTypeList.class);
		intent.putExtra("selected_id", this.owner.productTypeId);
		this.owner.startActivityForResult(intent, 3);
	}
}
