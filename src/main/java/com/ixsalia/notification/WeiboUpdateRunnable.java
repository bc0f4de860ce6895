package com.ixsalia.notification;

import com.ixsalia.network.ReceiverNetworkClient;

/**
 * Runs on a background thread. It reads shareContent, which the listener stored before starting the
 * thread.
 */
final class WeiboUpdateRunnable implements Runnable {
	
	final ShareResultListener owner;
	
	WeiboUpdateRunnable(ShareResultListener owner) {
		this.owner=owner;
	}

	@Override
	public final void run() {
		owner.display.networkHelper = new ReceiverNetworkClient(owner.display,
				owner.display.shareContent);
	}
}
