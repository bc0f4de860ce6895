/*
 * Filter button of the order list. It logs an analytics event, then opens the orderQuery screen
 * with startActivityForResult and request code 0. When that screen finishes, the list's
 * onActivityResult is called with request code 0.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class OrderListFilterClick implements View.OnClickListener {
	    final orderList activity;

	    OrderListFilterClick(orderList orderListActivity) {
			this.activity = orderListActivity;
		}
		 @Override
         public void onClick(View v) {
    		 MobclickAgent.onEvent(activity, "ixsalia_android_transaction_click_filter");
    		 Intent intent = new Intent();
	         intent.setClass(this.activity, orderQuery.class);
	         this.activity.startActivityForResult(intent, 0);
		 }
}
