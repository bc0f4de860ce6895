/*
 * Back button of the order list: it logs an analytics event with the activity as context, then
 * finishes the screen.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class OrderListBackClick implements View.OnClickListener {
	 final orderList activity;

	OrderListBackClick(orderList orderListActivity) {
		this.activity = orderListActivity;
	}

	 @Override
     public void onClick(View v) {
    	 MobclickAgent.onEvent(activity, "ixsalia_android_transaction_click_return");
    	 this.activity.finish();
	 }
}
