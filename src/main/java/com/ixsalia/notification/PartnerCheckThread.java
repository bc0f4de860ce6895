/*
 * Runs on its own thread to have the service save a partner's preorders within a time range. It
 * then replies to the requesting messenger with a check-result message on success or a check-fail
 * message otherwise.
 */
package com.ixsalia.notification;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class PartnerCheckThread extends Thread {
	final PullServiceHandler handler;
	private final String sBpartnerMobile;
	private final long startTime;
	private final long endTime;
	private final Messenger clientMessenger;

	PartnerCheckThread(PullServiceHandler handler) {
		this.handler = handler;
		// All three values are copied from the extras at construction, before later requests can
		// replace them. A missing key gives null for the mobile and 0 for either time.
		this.sBpartnerMobile = handler.service.pendingExtras.getString("sBpartnerMobile");
		this.startTime = handler.service.pendingExtras.getLong("startTime");
		this.endTime = handler.service.pendingExtras.getLong("endTime");
		this.clientMessenger = handler.service.clientMessenger;
	}

	@Override
	public final void run() {
		boolean success = handler.service.savePreordersInRange(sBpartnerMobile, startTime, endTime);
		// No reply is sent when the request carried no replyTo messenger.
		if (clientMessenger != null)
			try {
				if (success) {
					clientMessenger.send(Message.obtain(null, PullServiceHandler.MESSAGE_ORDER_CHECK_RESULT));
				} else {
					clientMessenger.send(Message.obtain(null, PullServiceHandler.MESSAGE_ORDER_CHECK_FAIL));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
}
