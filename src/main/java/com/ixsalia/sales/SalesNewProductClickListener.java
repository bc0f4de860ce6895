/*
 * Starts a stock list for a result from the full sales screen, with its warehouse id in the
 * nWarehouseID extra. Stock is chosen when hasWindowAccess("1213") is true, and
 * StockListWithNoPrice otherwise. The pick returns to Sales_new's onActivityResult under request
 * code 3.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.stock.Stock;
import com.ixsalia.stock.StockListWithNoPrice;

//选择商品
final class SalesNewProductClickListener implements View.OnClickListener {
	final Sales_new salesActivity;

	SalesNewProductClickListener(Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	public final void onClick(View v) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_product");

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("nWarehouseID", salesActivity.warehouseId);
		intent.putExtras(bundle);
		WindowAccessDao windowAccess = new WindowAccessDao(salesActivity);
		if (windowAccess.hasWindowAccess("1213")) {
			intent.setClass(salesActivity, Stock.class);
		} else {
			intent.setClass(salesActivity, StockListWithNoPrice.class);
		}
		salesActivity.startActivityForResult(intent, 3);
	}
}
