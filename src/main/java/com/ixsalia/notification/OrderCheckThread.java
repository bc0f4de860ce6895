/*
 * Runs on its own thread to have the service save the preorder for one order number. It then tells
 * the requesting messenger whether that worked, using a success or fail message.
 */
package com.ixsalia.notification;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class OrderCheckThread extends Thread {
	final PullServiceHandler handler;
	private final String sOrderNo;
	private final Messenger clientMessenger;

	OrderCheckThread(PullServiceHandler handler) {
		this.handler = handler;
		// Read from the extras the handler stored just before starting this thread, so a later
		// request that overwrites pendingExtras cannot change this order number.
		this.sOrderNo = handler.service.pendingExtras.getString("sOrderNo");
		this.clientMessenger = handler.service.clientMessenger;
	}

	@Override
	public final void run() {
		boolean success = handler.service.savePreorders(sOrderNo);
		// With no reply messenger, the result is dropped silently.
		if (clientMessenger != null)
			try {
				if (success) {
					clientMessenger.send(Message.obtain(null, PullServiceHandler.MESSAGE_ORDER_STATUS_UPDATE_SUCCESS));
				} else {
					clientMessenger.send(Message.obtain(null, PullServiceHandler.MESSAGE_ORDER_STATUS_UPDATE_FAIL));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
}
