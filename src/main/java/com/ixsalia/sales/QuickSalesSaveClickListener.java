/*
 * Records a save event keyed by the activity's static windowId, where 1239 and 1240 get different
 * event names and other ids get none. It then adds the current item through addCurrentItem and,
 * only if that returns true, submits the order.
 */
package com.ixsalia.sales;

import android.view.View;

import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

final class QuickSalesSaveClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesSaveClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		if (Sales_new_quick_input.windowId.equals("1239")) {
			MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_save");	
		}
		
		if (Sales_new_quick_input.windowId.equals("1240")) {
			MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_purchase_click_save");	
		}
		
		// Persisting and refreshing the title bar happen only when addCurrentItem passes.
		if (Sales_new_quick_input.addCurrentItem(quickInputActivity)) {
			// Save order directly.
			Sales_new_quick_input.submitOrder(quickInputActivity);
			// Restores the back and submit buttons to the return arrow and check icons after the
			// order is submitted.
			quickInputActivity.setTitleBarViews(quickInputActivity.backButton, R.drawable.ixsalia_201404_return_arrow, quickInputActivity.submitButton, R.drawable.ixsalia_201404_check2);
		}
	}
}
