/*
 * Switches the BusinessPartner screen to vendors: it stores vendorType as the search type, reloads
 * partners with an empty filter and then marks the clicked view's tab.
 */
package com.ixsalia.milestone;

import android.view.View;

final class BusinessPartnerAltTypeClickListener implements View.OnClickListener {
    final BusinessPartner owner;

    BusinessPartnerAltTypeClickListener(BusinessPartner businesspartner) {
        owner = businesspartner;
    }

    @Override
    public void onClick(View view) {
        owner.searchType = BusinessPartner.vendorType;
        owner.loadPartners("", BusinessPartner.vendorType);
        BusinessPartner.selectTab(owner, view);
    }
}
