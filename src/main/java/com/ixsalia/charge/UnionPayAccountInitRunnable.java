/*
 * Builds a ReceiverNetworkClient off the UI thread after a successful payment and stores it in
 * networkTask, which UnionPayActivity.onPause stops; exceptions are only printed.
 */
package com.ixsalia.charge;

import com.ixsalia.network.ReceiverNetworkClient;

final class UnionPayAccountInitRunnable implements Runnable {
	final UnionPayActivity activity;

	UnionPayAccountInitRunnable(UnionPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.networkTask = new ReceiverNetworkClient(
					activity, 14,
					-1L, System.currentTimeMillis(), "t_user,t_userchargedoc");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
