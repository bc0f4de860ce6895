/*
 * Records an analytics event and asks the activity to show its managed dialog with id 1, which the
 * activity itself builds through its dialog callbacks.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class QuickSalesDateClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesDateClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_date");
		quickInputActivity.showDialog(1);
	}
}
