/*
 * Opens the order number input screen for a result. It passes the current bizType and docNo as
 * extras under BusinessType and sOrderNo, and records an analytics event first.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoInput;

final class QuickSalesOrderNoClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesOrderNoClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_order_no");
		// An existing order number only raises a toast; the input screen still opens so the number
		// can be changed there.
		if (quickInputActivity.isOrderExisting(quickInputActivity.docNo)) {
			Toast.makeText(quickInputActivity.getApplicationContext(),
					quickInputActivity.getString(R.string.sales_new_orderExisting),1000).show();
		}
		Intent i = new Intent();
		i.setClass(quickInputActivity, OrderNoInput.class);
		Bundle bundle = new Bundle();
		bundle.putString("BusinessType", quickInputActivity.bizType);
		bundle.putString("sOrderNo", quickInputActivity.docNo); 
		i.putExtras(bundle);
		// The edited number returns through the activity's onActivityResult with request code 4.
		quickInputActivity.startActivityForResult(i,4);

	}
}
