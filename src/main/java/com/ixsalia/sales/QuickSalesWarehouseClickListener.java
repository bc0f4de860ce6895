/*
 * Records an analytics event and starts the Warehouse screen for a result. The chosen warehouse
 * comes back to the quick input activity's onActivityResult with request code 2.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.warehouse.Warehouse;

final class QuickSalesWarehouseClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesWarehouseClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_warehouse");
		Intent i = new Intent();
		i.setClass(quickInputActivity, Warehouse.class);
		quickInputActivity.startActivityForResult(i,2);
	}
}
