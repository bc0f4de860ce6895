package com.ixsalia.sales;

import android.view.View;

import com.analytics.event.EventTracker;

final class QuickSalesSaveClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesSaveClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		// Only windows 1239 and 1240 log a save event; any other window saves without one.
		if (Sales_new_quick_input.windowId.equals("1239")) {
			EventTracker.trackEvent(quickInputActivity, "ixsalia_android_quick_sales_click_save");	
		}
		
		if (Sales_new_quick_input.windowId.equals("1240")) {
			EventTracker.trackEvent(quickInputActivity, "ixsalia_android_quick_purchase_click_save");	
		}
		
		// Persisting and refreshing the title bar happen only when isSaveReady passes.
		if (Sales_new_quick_input.isSaveReady(quickInputActivity)) {
			// Save order directly.
			Sales_new_quick_input.persistDocument(quickInputActivity);
			quickInputActivity.setupTitleBar();
		}
	}
}
