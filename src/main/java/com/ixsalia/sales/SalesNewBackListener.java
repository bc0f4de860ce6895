/*
 * Back button on the new sale screen. From the item layout it goes back to the refreshed order
 * view. From the header it leaves at once when no items are entered, and otherwise shows the exit
 * dialog.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 点击返回的时候
 */
final class SalesNewBackListener implements View.OnClickListener {
		final Sales_new activity;
		SalesNewBackListener(Sales_new activity){
			this.activity = activity;
		}
		@Override
		public final void onClick(View v) {
			MobclickAgent.onEvent(activity, "ixsalia_android_sales_click_return");
			// The item layout is checked first. If neither layout is shown, only the event is
			// logged.
			if (this.activity.itemLayout.isShown()) {
				this.activity.refreshOrderView();
			} else {
				if (this.activity.headerLayout.isShown()) {
					// 如果商品列表为空，则找不到可以结算的机会了，这个时候点击返回按钮直接返回上一页即可（没有订单数据，不需要问是否离开了）
					if (this.activity.itemList.isEmpty()) {
						this.activity.finish();
					} else {
						Sales_new.showExitDialog(this.activity);
					}
				}
			}
		}
}
