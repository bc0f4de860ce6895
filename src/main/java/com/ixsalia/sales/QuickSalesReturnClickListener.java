/*
 * Records an analytics event and finishes the activity on click, which closes the quick input
 * screen.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class QuickSalesReturnClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesReturnClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_return");
		
		quickInputActivity.finish();
	}
}
