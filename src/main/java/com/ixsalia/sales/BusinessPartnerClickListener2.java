/*
 * Logs an analytics event, then opens the business-partner screen with request code 1, so the
 * activity's result callback can tell this return apart from the other screens it launches.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.BusinessPartner;

final class BusinessPartnerClickListener2 implements View.OnClickListener {
	final Sales_new salesActivity;

	BusinessPartnerClickListener2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_businesspartner");
		final Intent intent = new Intent();
		intent.setClass(salesActivity, BusinessPartner.class);
		salesActivity.startActivityForResult(intent, 1);
	}
}
