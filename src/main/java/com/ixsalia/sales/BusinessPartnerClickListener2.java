package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.analytics.agent.EventTracker;
import com.ixsalia.milestone.BusinessPartner;

final class BusinessPartnerClickListener2 implements View.OnClickListener {
	final Sales_new salesActivity;

	BusinessPartnerClickListener2(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		EventTracker.onEvent(salesActivity, "ixsalia_android_sales_click_businesspartner");
		final Intent intent = new Intent();
		intent.setClass(salesActivity, BusinessPartner.class);
		salesActivity.startActivityForResult(intent, 1);
	}
}
