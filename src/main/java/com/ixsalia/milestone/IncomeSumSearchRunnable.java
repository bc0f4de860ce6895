/*
 * Stores in the income summary's networkTask a ReceiverNetworkClient for request type 10, covering
 * -1 to the current time in milliseconds.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class IncomeSumSearchRunnable implements Runnable {
    final IncomeSumSearchListener listener;

    IncomeSumSearchRunnable(IncomeSumSearchListener listener) {
		this.listener = listener;
	}

    public final void run() {
		long fromTime = -1L;
		long toTime = System.currentTimeMillis();
        listener.activity.networkTask = new ReceiverNetworkClient(listener.activity,
                10, fromTime, toTime);
	}

}
