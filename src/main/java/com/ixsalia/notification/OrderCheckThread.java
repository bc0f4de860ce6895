package com.ixsalia.notification;

import android.os.Message;
import android.os.RemoteException;

final class OrderCheckThread extends Thread {
	final PullServiceHandler handler;

	OrderCheckThread(PullServiceHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		String sOrderNo = handler.service.pendingExtras.getString("sOrderNo");
		boolean success = handler.service.savePreorders(sOrderNo);
		if (handler.service.clientMessenger != null)
			try {
				if (success) {
					handler.service.clientMessenger.send(Message.obtain(null, PullServiceHandler.MESSAGE_ORDER_STATUS_UPDATE_SUCCESS));
				} else {
					handler.service.clientMessenger.send(Message.obtain(null, PullServiceHandler.MESSAGE_ORDER_STATUS_UPDATE_FAIL));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
}
