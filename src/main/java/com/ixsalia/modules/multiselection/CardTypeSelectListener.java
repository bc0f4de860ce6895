package com.ixsalia.modules.multiselection;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of the scanned item's edit dialog: 0 takes over the price and quantity, 1 closes the
 * dialog; either way scanning goes on.
 */
final class CardTypeSelectListener extends Handler {
	final MultiselectionScanActivity activity;

	CardTypeSelectListener(MultiselectionScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.applyItemEdit(activity.scanAdapter);
			break;
		case 1:
			activity.dialog.dismiss();
			activity.resumeScanPreview();
			break;
		default:
			break;
		}
	}
}
