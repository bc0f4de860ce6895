/*
 * Opens the quantity-or-price editor for the product being changed, passing its name, id and unit,
 * after logging an analytics event; the result returns to ProductChange under request code 4.
 */
package com.ixsalia.product;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ChangeQtyClickListener implements View.OnClickListener {
	final ProductChange owner;

	ChangeQtyClickListener(ProductChange productChange) {
		owner = productChange;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(owner, "ixsalia_android_product_change_click_qty");
		Intent intent = new Intent();
		intent.setClass(owner, ProductChangeQtyOrPrice.class);
		intent.putExtra("sProductName", this.owner.productName);
		intent.putExtra("nProductID", this.owner.productId);
		intent.putExtra("nUnitID", this.owner.unitId);
		// One listener can serve several views: a click on qtyLayout sets the flag true, and any
		// other view sets it false.
		intent.putExtra("isChangeStockQty", v == this.owner.qtyLayout);
		this.owner.startActivityForResult(intent, 4);
	}
}
