/*
 * Handles a tap on the business partner list's create button. It logs an analytics event, then
 * opens BusinessPartnerCreate with a partner ID of 0 and the list's current searchType as extras.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.bpartner.BusinessPartnerCreate;

final class PartnerCreateClickListener implements View.OnClickListener {

	final BusinessPartner partner;

	PartnerCreateClickListener(BusinessPartner partner) {
		this.partner = partner;
	}
	
	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(partner, "ixsalia_android_business_partner_list_click_create");

		Intent intent = new Intent();
		intent.setClass(partner, BusinessPartnerCreate.class);
		Bundle bundle = new Bundle();

		// No existing row is involved here, so 0 is sent as bpartnerID. The screen type travels as
		// a long beside it.
		bundle.putLong("bpartnerID", 0);
		bundle.putLong("currentScreen", partner.searchType);
		intent.putExtras(bundle);
		partner.startActivity(intent);
	}

}
