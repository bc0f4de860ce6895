/*
 * Keeps the customer or supplier box ticked. A change that leaves both unticked re-ticks the
 * changed box, which fires this listener again; otherwise layout visibility is refreshed.
 */
package com.ixsalia.bpartner;

import android.widget.CompoundButton;

final class BusinessPartnerCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BusinessPartnerCC partnerCC;

	BusinessPartnerCheckListener(BusinessPartnerCC partnerCC) {
		this.partnerCC = partnerCC;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (partnerCC.customerCheck.isChecked()||partnerCC.supplierCheck.isChecked() ) {
			partnerCC.updateLayoutVisibility();
		} else {
			buttonView.setChecked(true);
		}
	}
}
