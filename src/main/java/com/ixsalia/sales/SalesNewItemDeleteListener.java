/*
 * Delete button for the item being entered on the new sale screen. It removes the edited line from
 * the order, or just clears the inputs when no line is being edited.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 删除某一商品，清空界面信息
 */
final class SalesNewItemDeleteListener implements View.OnClickListener {
	
	final Sales_new activity;
	
	SalesNewItemDeleteListener(Sales_new activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "ixsalia_android_sales_click_item_delete");	
		// An editIndex of 0 or more points at an existing line. It is set back to -1 after removal
		// so no later action targets the shifted index.
		if (this.activity.editIndex >= 0) {
			this.activity.itemList.remove(this.activity.editIndex);
			this.activity.editIndex = -1;
			this.activity.clearItemInputs();
			this.activity.refreshOrderView();
		} else {
			this.activity.clearItemInputs();
		}
	}
}
