/*
 * Handles the component button on the assemble template screen by logging an analytics event and
 * then starting a picker for a result with request code 3. For window "1235" it opens the
 * warehouse stock screen, with or without prices as isUseAspects decides. For any other window it
 * opens the product list.
 */
package com.ixsalia.production;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ComponentClickListener2
implements View.OnClickListener {
	final Assemble_Template template;

	ComponentClickListener2(Assemble_Template template) {
		this.template = template;
	}

	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(this.template, "ixsalia_android_assemble_click_component");
		// FinishedGoodsClickListener2 maps the same window id the other way round, to the product
		// list.
		if (Assemble_Template.windowId.equals("1235")) {
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			// Only the stock branch scopes the pick to the template's warehouse.
			extras.putLong("nWarehouseID", this.template.warehouseId);
			intent.putExtras(extras);
			if (this.template.isUseAspects) {
				intent.setClass(this.template, com.ixsalia.stock.Stock.class);
			} else {
				intent.setClass(this.template, com.ixsalia.stock.StockWithNoPrice.class);
			}
			this.template.startActivityForResult(intent, 3);
		} else {
			Intent intent = new Intent();
			new Bundle();
			intent.setClass(this.template, com.ixsalia.milestone.productList.class);
			this.template.startActivityForResult(intent, 3);
		}
	}
}
