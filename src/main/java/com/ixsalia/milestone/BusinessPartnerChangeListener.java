/*
 * Click handler for a partner's action popup. It dismisses the popup, then opens
 * BusinessPartnerChange with the partner id fixed at construction, passed as the long extra
 * bpartnerID.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.bpartner.BusinessPartnerChange;

final class BusinessPartnerChangeListener implements View.OnClickListener {
final BusinessPartner partner;
private final long partnerId;

BusinessPartnerChangeListener(BusinessPartner partner, long id) {
	this.partner = partner;
	partnerId = id;
}

public final void onClick(View v) {
	this.partner.actionPopup.dismiss();
	Intent nextScreen = new Intent();
	nextScreen.setClass(partner, BusinessPartnerChange.class);
	Bundle bundle = new Bundle();
	bundle.putLong("bpartnerID", partnerId);
	nextScreen.putExtras(bundle);
	partner.startActivity(nextScreen);
}

}
