/*
 * Back button on the sales change screen. From the item detail layout it goes back to a refreshed
 * item list, and from the header layout it closes the activity.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SalesChangeBackListener implements View.OnClickListener {

		final SalesChange activity;
		
		SalesChangeBackListener(SalesChange activity){
			this.activity = activity;
		}
		
		/**
		 * 点击返回
		 */
		@Override
		public final void onClick(View v) {
			MobclickAgent.onEvent(activity, "ixsalia_android_sales_change_return");	
			// The item layout is checked first. If neither layout is shown, the tap only logs the
			// event.
			if(this.activity.itemLayout.isShown()){
				this.activity.refreshItemList();
			}else if(this.activity.headerLayout.isShown()){
				this.activity.finish();	
			}
		}
}
