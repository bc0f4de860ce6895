/*
 * Click listener that calls save() on its BusinessPartnerCC screen for every click.
 */
package com.ixsalia.bpartner;

import android.view.View;

final class BusinessPartnerCCClickListener implements View.OnClickListener{
	
	final BusinessPartnerCC partnerCC;

	BusinessPartnerCCClickListener(BusinessPartnerCC partnerCC) {
		this.partnerCC = partnerCC;
	}

	@Override
	public final void onClick(View v) {
		partnerCC.save();
	}
}
