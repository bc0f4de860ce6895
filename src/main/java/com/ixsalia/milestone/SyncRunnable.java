/*
 * Runs on a background thread and creates the network client for the sync, storing it in the
 * activity's networkTask field.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class SyncRunnable implements Runnable {
	final SyncConfirmClickListener confirmListener;

	SyncRunnable(SyncConfirmClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public final void run() {
		try {
			// The arguments are the activity, 14, -1L, the current time in milliseconds and the
			// table names "t_user,t_userchargedoc".
			this.confirmListener.activity.networkTask = new ReceiverNetworkClient(
					this.confirmListener.activity, 14, -1L,
					System.currentTimeMillis(), "t_user,t_userchargedoc");
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
