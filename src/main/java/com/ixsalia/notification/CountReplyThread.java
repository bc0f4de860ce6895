/*
 * Runs on its own thread to fetch the partner order count from the server. It then sends the
 * count, in arg1 of a count-result message, to the messenger that asked for it.
 */
package com.ixsalia.notification;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class CountReplyThread extends Thread {
	final PullServiceHandler handler;
	private final Messenger clientMessenger;

	CountReplyThread(PullServiceHandler serviceHandler) {
		handler = serviceHandler;
		// The reply messenger is captured when the thread is built, so a later request that
		// replaces the service's messenger does not redirect this reply.
		clientMessenger = serviceHandler.service.clientMessenger;
	}

	@Override
	public final void run() {
		if (clientMessenger != null) {
			int count = NotificationServerCommands.getPartnerOrderCount(handler.service, "");
			Message message = Message.obtain(null, PullServiceHandler.MESSAGE_COUNT_RESULT);
			message.arg1 = count;
			try {
				clientMessenger.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
