/*
 * Logs a save event whose name depends on the activity's static windowId, then saves the order
 * through Sales_new.saveOrder; an unmatched windowId logs nothing, but the order is still saved.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SaveClickListener2 implements View.OnClickListener {
	final Sales_new salesActivity;

	SaveClickListener2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		// At most one branch matches, since each compares windowId against a different id.
		if (Sales_new.windowId.equals("1208")) {// 零售开单
			MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_save");
		}
		if (Sales_new.windowId.equals("1209")) {// 零售退货开单
			MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_return_click_save");
		}
		if (Sales_new.windowId.equals("1205")) {// 进货入库开单
			MobclickAgent.onEvent(salesActivity, "ixsalia_android_purchase_click_save");
		}
		if (Sales_new.windowId.equals("1206")) {// 进货退货开单
			MobclickAgent.onEvent(salesActivity, "ixsalia_android_purchase_return_click_save");
		}
		Sales_new.saveOrder(salesActivity);
	}
}
