/*
 * Shows a progress dialog on the partner activity, then starts a network client with code 15 and
 * Sync.syncParams, storing both on the partner for later handling.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;

import com.ixsalia.network.ReceiverNetworkClient;
import com.ixsalia.sync.Sync;

/**
 * 下载全部数据:显示进度框并发送同步请求,结果由 onPause 收尾
 */
final class RefreshRunnable implements Runnable {
	final PartnerDialogClickListener listener;

	RefreshRunnable(PartnerDialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.partner.progressDialog = ProgressDialog.show(listener.partner,
				listener.partner.getString(R.string.pb_title),
				listener.partner.getString(R.string.pb_incomeSumActivity_getdata));
		// Cancelable, so the user can dismiss the dialog with Back while the request is still
		// running.
		listener.partner.progressDialog.setCancelable(true);
		listener.partner.networkTask = new ReceiverNetworkClient(listener.partner,
				15, -1L, System.currentTimeMillis(), Sync.syncParams);
	}
}
