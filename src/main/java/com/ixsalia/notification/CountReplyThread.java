package com.ixsalia.notification;

import android.os.Message;
import android.os.RemoteException;

final class CountReplyThread extends Thread {
	final PullServiceHandler handler;

	CountReplyThread(PullServiceHandler serviceHandler) {
		handler = serviceHandler;
	}

	@Override
	public final void run() {
		if (handler.service.clientMessenger != null) {
			int count = NotificationServerCommands.getPartnerOrderCount(handler.service, "");
			Message message = Message.obtain(null, PullServiceHandler.MESSAGE_COUNT_RESULT);
			message.arg1 = count;
			try {
				handler.service.clientMessenger.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
