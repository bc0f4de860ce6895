package com.ixsalia.modules.multiselection;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of the gift edit dialog: 0 confirms the gift, 1 (the delete button) sets its quantity
 * to 0.
 */
final class MainHandler extends Handler {
	final MultiselectionForProductActivity activity;

	MainHandler(MultiselectionForProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.confirmQuantityEdit(activity.mainList);
			break;
		case 1:
			activity.deleteSelectedProduct();
			break;
		default:
			break;
		}
	}
}
