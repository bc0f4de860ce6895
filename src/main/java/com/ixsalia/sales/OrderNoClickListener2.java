/*
 * Opens the order-number input screen with request code 4, passing the business type and the
 * current order number. If that number already exists, a toast says so first, but the screen opens
 * either way.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoInput;

final class OrderNoClickListener2 implements View.OnClickListener {
	final Sales_new salesActivity;

	OrderNoClickListener2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_order_no");
		if (salesActivity.orderNoExists(salesActivity.orderNo)) {
			Toast.makeText(salesActivity.getApplicationContext(),
					salesActivity.getString(R.string.sales_new_orderExisting),
					1000).show();
		}

		// The extras keys BusinessType and sOrderNo carry the values to the input screen, and
		// request code 4 marks its result.
		final Intent intent = new Intent();
		intent.setClass(salesActivity, OrderNoInput.class);
		final Bundle b = new Bundle();
		b.putString("BusinessType", salesActivity.bizType);
		b.putString("sOrderNo", salesActivity.orderNo);
		intent.putExtras(b);
		salesActivity.startActivityForResult(intent, 4);

	}
}
