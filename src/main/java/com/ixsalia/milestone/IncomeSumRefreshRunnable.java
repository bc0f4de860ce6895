/*
 * Creates the income summary's networkTask as a ReceiverNetworkClient for request type 4 over the
 * static lastFromTime to lastToTime range.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class IncomeSumRefreshRunnable implements Runnable{
final IncomeSumRefreshListener listener;

IncomeSumRefreshRunnable(IncomeSumRefreshListener listener) {
	this.listener = listener;
}

public final void run() {
	this.listener.activity.networkTask = new ReceiverNetworkClient(
			this.listener.activity, 4, incomeSumActivity.lastFromTime,
			incomeSumActivity.lastToTime);
}

}
