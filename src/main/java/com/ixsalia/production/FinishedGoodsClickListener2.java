/*
 * Handles the finished-goods button on the assemble template screen by logging an analytics event
 * and starting a picker for a result with request code 1. This mirrors ComponentClickListener2
 * with its branches swapped: window "1235" gets the product list, and any other window gets the
 * warehouse stock screen, priced when isUseAspects is set.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.productList;

final class FinishedGoodsClickListener2
implements View.OnClickListener {
	final Assemble_Template template;

	FinishedGoodsClickListener2(Assemble_Template template) {
		this.template = template;
	}

	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(this.template, "ixsalia_android_assemble_click_finished_goods");
		Intent intent;
		// Request code 1 differs from the 3 that the component button uses, so the two picks come
		// back under distinct codes.
		int n = 1;
		if (Assemble_Template.windowId.equals("1235")) {
			intent = new Intent();
			new Bundle();
			intent.setClass(this.template, productList.class);
		} else {
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putLong("nWarehouseID", this.template.warehouseId);
			intent.putExtras(bundle);
			if (this.template.isUseAspects) {
				intent.setClass(this.template, com.ixsalia.stock.Stock.class);
			} else {
				intent.setClass(this.template, com.ixsalia.stock.StockWithNoPrice.class);
			}
		}
		this.template.startActivityForResult(intent, n);
	}
}
