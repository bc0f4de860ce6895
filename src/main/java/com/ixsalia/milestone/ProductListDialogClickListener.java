/*
 * Dialog button handler for the product list that starts a data sync by posting a
 * ProductListSyncRunnable, which reaches the list through this listener's field.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.os.Handler;

final class ProductListDialogClickListener implements DialogInterface.OnClickListener {
	final productList list;

	ProductListDialogClickListener(productList list_) {
		super();
		list = list_;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// new Handler() binds to the looper of the thread delivering the click, so the sync start
		// runs in a later step on that thread, after this click returns.
		new Handler().post(new ProductListSyncRunnable(this));

	}
}
