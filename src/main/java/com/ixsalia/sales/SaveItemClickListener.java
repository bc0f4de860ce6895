/*
 * Logs an event, saves the current item, and refreshes the order view only when saveItem returns
 * true, so a rejected item does not redraw the order.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SaveItemClickListener implements View.OnClickListener {
	final Sales_new salesActivity;

	SaveItemClickListener(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_item_save");
		System.out.println("-----");
		if (Sales_new.saveItem(salesActivity)) {
			salesActivity.refreshOrderView();
		}
	}
}
