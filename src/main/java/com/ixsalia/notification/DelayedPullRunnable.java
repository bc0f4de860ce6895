/*
 * When run, posts the status-update message to the service's handler, which starts a count
 * broadcast to the registered clients.
 */
package com.ixsalia.notification;

final class DelayedPullRunnable implements Runnable {
	final WXPullService service;

	DelayedPullRunnable(WXPullService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.handler.sendEmptyMessage(PullServiceHandler.MESSAGE_ORDER_CHECK_UPDATE_STATUS);
	}
}
