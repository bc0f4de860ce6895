/*
 * Logs an analytics event, then opens the warehouse screen with request code 2 only while the
 * order has no products. When hasProducts is true, a long toast is shown instead and no screen
 * opens, so the warehouse cannot be changed once items exist.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.warehouse.Warehouse;

final class WarehouseClickListener2 implements View.OnClickListener {
	final Sales_new salesActivity;

	WarehouseClickListener2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_warehouse");
		if (Sales_new.hasProducts(salesActivity)) {
			Toast.makeText(salesActivity.getApplicationContext(),
					salesActivity.getString(R.string.initialWarehouseStockMsg),
					Toast.LENGTH_LONG).show();
		} else {
			final Intent intent = new Intent();
			intent.setClass(salesActivity, Warehouse.class);
			salesActivity.startActivityForResult(intent, 2);
		}
	}
}
