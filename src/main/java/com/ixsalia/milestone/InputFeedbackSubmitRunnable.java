package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class InputFeedbackSubmitRunnable implements Runnable {
	final InputFeedbackSubmitListener listener;

	InputFeedbackSubmitRunnable(InputFeedbackSubmitListener listener) {
		this.listener = listener;
	}

	/**
	 * Request type 1 from -1 to now, run on the background thread. It is kept in networkClient.
	 */
	public final void run() {
		long fromTime = -1;
        long timMill = System.currentTimeMillis();
		this.listener.activity.networkClient = new ReceiverNetworkClient(this.listener.activity, 1, fromTime, timMill);
	}

}
