/*
 * On click, deletes the partner through the screen's dao using partnerId and partnerName, then
 * passes the returned boolean to showResultAndFinish.
 */
package com.ixsalia.bpartner;

import android.view.View;

final class BusinessPartnerChangeClickListener implements View.OnClickListener {
	final BusinessPartnerChange partnerChange;

	BusinessPartnerChangeClickListener(BusinessPartnerChange partnerChange) {
		this.partnerChange = partnerChange;
	}

	@Override
	public final void onClick(View view) {
		boolean falg = partnerChange.dao.deleteBPartner(partnerChange.partnerId, partnerChange.partnerName);
		partnerChange.showResultAndFinish(falg);
	}
}
