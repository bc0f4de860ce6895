/*
 * Return-button handler for the business partner screen: it logs an analytics click event against
 * that activity, then finishes it, closing the screen.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BusinessPartnerReturnListener implements View.OnClickListener {
	final BusinessPartner partner;

	BusinessPartnerReturnListener(BusinessPartner partner_) {
		super();
		partner = partner_;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(partner, "ixsalia_android_business_partner_list_click_return");
		partner.finish();
	}
}
