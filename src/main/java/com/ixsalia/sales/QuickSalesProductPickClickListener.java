/*
 * Starts a stock list for a result, with the quick screen's warehouse id in the nWarehouseID
 * extra. Stock is chosen when hasWindowAccess("1213") is true, and StockListWithNoPrice otherwise.
 * The pick returns to the activity's onActivityResult under request code 3.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.auth.WindowAccessDao;
import com.ixsalia.stock.Stock;
import com.ixsalia.stock.StockListWithNoPrice;

final class QuickSalesProductPickClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesProductPickClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_product");
		//快速销售界面
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("nWarehouseID", quickInputActivity.warehouseId);
		intent.putExtras(bundle);
		WindowAccessDao windowAccess = new WindowAccessDao(quickInputActivity);
		if (windowAccess.hasWindowAccess("1213")) {
			//拥有成本权限的进货管理界面 
			intent.setClass(quickInputActivity, Stock.class);
		} else {
			//不拥有成本权限的进货管理界面 
			intent.setClass(quickInputActivity, StockListWithNoPrice.class);
		}
		// The access lookup is closed before the screen starts, since it is needed only to choose
		// the target class.
		windowAccess.close();
		quickInputActivity.startActivityForResult(intent, 3);
	}
}
