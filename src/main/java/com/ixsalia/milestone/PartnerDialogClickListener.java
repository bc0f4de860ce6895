/*
 * Dialog button listener that, for whichever button is pressed, posts a RefreshRunnable built from
 * itself to a Handler on the calling thread's looper.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.os.Handler;

final class PartnerDialogClickListener implements DialogInterface.OnClickListener {

	final BusinessPartner partner;

	PartnerDialogClickListener(BusinessPartner partner) {
		this.partner = partner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new Handler().post(new RefreshRunnable(this));
	}
}
