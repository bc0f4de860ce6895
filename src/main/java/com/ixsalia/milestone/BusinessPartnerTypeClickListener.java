/*
 * Switches the BusinessPartner screen to customers: it stores customerType as the search type,
 * reloads partners with an empty filter and marks the clicked tab.
 */
package com.ixsalia.milestone;

import android.view.View;

final class BusinessPartnerTypeClickListener implements View.OnClickListener {
	final BusinessPartner owner;

	BusinessPartnerTypeClickListener(BusinessPartner businesspartner) {
		owner = businesspartner;
	}

	@Override
	public final void onClick(View view) {
		owner.searchType = BusinessPartner.customerType;
		owner.loadPartners("", BusinessPartner.customerType);
		BusinessPartner.selectTab(owner, view);
	}
}
