/*
 * Starts the BusinessPartner screen from sellOut with request code 1, so its result comes back to
 * sellOut's onActivityResult under that code.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

final class BusinessPartnerPickClickListener implements View.OnClickListener {
	final sellOut owner;

	BusinessPartnerPickClickListener(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner, BusinessPartner.class);
		owner.startActivityForResult(intent, 1);
	}
}
