/*
 * Opens a history screen on click, after recording an analytics event. Which screen opens depends
 * on the activity's bizType.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.purchases.PurchasesHistoryActivity;

final class QuickSalesHistoryClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesHistoryClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_history");
		Intent intent = new Intent();
		// bizType 100001 opens sales history; any other value opens purchase history.
		if ( quickInputActivity.bizType.equals("100001"))
		{
			intent.setClass(quickInputActivity, SalesHistoryActivity.class);
		}
		else
		{
			intent.setClass(quickInputActivity, PurchasesHistoryActivity.class);
		}
		// Uses plain startActivity, so no result comes back to the quick input screen, unlike the
		// pickers that use startActivityForResult.
		quickInputActivity.startActivity(intent);
	}
}
