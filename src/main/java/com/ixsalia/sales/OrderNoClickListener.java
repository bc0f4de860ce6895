/*
 * Opens the order number input screen with the current transaction type and order number. It first
 * shows a warning when a stored order already uses that number.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.setting.OrderNoInput;

/**
 * 订单号的点击事件：订单已存在时提示，然后打开订单号输入界面.
 */
final class OrderNoClickListener implements View.OnClickListener {
	final SalesCreate salesCreate;

	OrderNoClickListener(SalesCreate salesCreate) {
		this.salesCreate = salesCreate;
	}

	@Override
	public final void onClick(final View view) {
		MobclickAgent.onEvent(salesCreate,
				"ixsalia_android_sales_click_order_no");
		SalesOrderDoc salesOrderDoc = new SalesOrderDoc(salesCreate);
		// The warning does not block anything: the input screen opens either way.
		if(salesOrderDoc.existsOrder(salesCreate.orderNo)){
			Toast.makeText(
					salesCreate.getApplicationContext(),
					salesCreate.getString(R.string.sales_new_orderExisting),
					1000).show();
		}
		salesOrderDoc.release();
		Intent i = new Intent();
		i.setClass(salesCreate, OrderNoInput.class);
		Bundle bundle = new Bundle();
		bundle.putString("BusinessType", salesCreate.transactionType);
		bundle.putString("sOrderNo", salesCreate.orderNo);
		i.putExtras(bundle);
		// The edited number returns to SalesCreate's onActivityResult under request code 4.
		salesCreate.startActivityForResult(i, 4);
	}
}
