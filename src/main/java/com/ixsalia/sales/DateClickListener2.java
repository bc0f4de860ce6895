/*
 * Logs an analytics event and asks the activity to show its managed date-picker dialog, identified
 * by the DATE_PICKER_ID constant.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class DateClickListener2 implements View.OnClickListener {
	final Sales_new salesActivity;

	DateClickListener2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_date");
		salesActivity.showDialog(Sales_new.DATE_PICKER_ID);// 点击显示DatePickerDialog
	}
}
