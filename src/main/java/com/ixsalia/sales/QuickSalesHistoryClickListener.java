package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.analytics.event.EventTracker;
import com.ixsalia.purchases.PurchasesHistoryActivity;

final class QuickSalesHistoryClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesHistoryClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		EventTracker.trackEvent(quickInputActivity, "ixsalia_android_quick_sales_click_history");
		Intent intent = new Intent();
		// docType 0 opens sales history; any other value opens purchase history.
		if ( quickInputActivity.docType == 0)
		{
			intent.setClass(quickInputActivity, SalesHistoryActivity.class);
		}
		else
		{
			intent.setClass(quickInputActivity, PurchasesHistoryActivity.class);
		}
		quickInputActivity.startActivity(intent);
	}
}
