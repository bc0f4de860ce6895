/*
 * Logs an analytics event and opens the Sales list screen, passing the current business type under
 * the BusinessType key so that screen gets the same type the form is using.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class HistoryClickListener2 implements View.OnClickListener {
	final Sales_new salesActivity;

	HistoryClickListener2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_history");
		final Intent intent = new Intent();
		intent.setClass(salesActivity, Sales.class);
		final Bundle b = new Bundle();
		b.putString("BusinessType", salesActivity.bizType);
		intent.putExtras(b);
		salesActivity.startActivity(intent);
	}
}
