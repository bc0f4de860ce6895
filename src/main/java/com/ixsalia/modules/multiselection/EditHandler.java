package com.ixsalia.modules.multiselection;

import android.os.Handler;
import android.os.Message;

/**
 * Messages of the product edit dialog: 0 confirms the price and quantity, 1 (the delete button)
 * drops the product.
 */
final class EditHandler extends Handler {
	final MultiselectionForProductActivity activity;

	EditHandler(MultiselectionForProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.confirmPriceEdit(activity.mainList);
			break;
		case 1:
			activity.removeCurrentProduct();
			break;
		default:
			break;
		}
	}
}
