/*
 * Runs on its own thread to fetch the overall partner order count and push it to every registered
 * client. It then shows or cancels the service's notification to match.
 */
package com.ixsalia.notification;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Iterator;

final class PartnerCountBroadcastThread extends Thread {
	final PullServiceHandler handler;

	PartnerCountBroadcastThread(PullServiceHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		int count = NotificationServerCommands.getPartnerOrderCount(handler.service, "");
		// Serves as a template: each client below gets its own copy, because a single Message
		// cannot be sent more than once.
		final Message message = Message.obtain(null, PullServiceHandler.MESSAGE_COUNT_RESULT);
		message.arg1 = count;
		for (Iterator<Messenger> iterator = handler.service.clients.iterator(); iterator.hasNext();) {
			Messenger client = iterator.next();
			try {
				client.send(Message.obtain(message));
			} catch (RemoteException e) {
				e.printStackTrace();
				// A client whose send fails is dropped from the list through the iterator, which
				// avoids a concurrent-modification error.
				iterator.remove();
			} catch (NullPointerException e) {
				e.printStackTrace();
				iterator.remove();
			}
		}// client未被正常注销时可能出现空指针
		// The notification is shown only for a nonzero count while showNotification is set. A zero
		// count, or the flag being off, cancels it.
		if (count != 0 && handler.service.showNotification)
			WXPullService.updatePreorderNotification(handler.service, count);
		else
			handler.service.cancelNotification();
	}
}
