/*
 * Starts the product list's sync: it shows a cancelable progress dialog on the list activity and
 * stores it in list.progressDialog, then creates a ReceiverNetworkClient with the current time and
 * Sync.syncParams, kept in list.receiverClient.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;

import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.sync.Sync;

final class ProductListSyncRunnable implements Runnable {
	final ProductListDialogClickListener listener;

	ProductListSyncRunnable(ProductListDialogClickListener listener_) {
		super();
		listener = listener_;
	}

	@Override
	public final void run() {
		listener.list.progressDialog = ProgressDialog.show(listener.list,
				listener.list.getString(R.string.pb_title),
				listener.list
						.getString(R.string.pb_incomeSumActivity_getdata));
		listener.list.progressDialog.setCancelable(true);
		listener.list.receiverClient = new ReceiverNetworkClient(listener.list,
				15, -1L, System.currentTimeMillis(), Sync.syncParams);
	}
}
