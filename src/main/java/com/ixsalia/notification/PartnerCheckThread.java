package com.ixsalia.notification;

import android.os.Message;
import android.os.RemoteException;

final class PartnerCheckThread extends Thread {
	final PullServiceHandler handler;

	PartnerCheckThread(PullServiceHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		String sBpartnerMobile = handler.service.pendingExtras.getString("sBpartnerMobile");
		long startTime = handler.service.pendingExtras.getLong("startTime");
		long endTime = handler.service.pendingExtras.getLong("endTime");
		boolean success = handler.service.savePreordersInRange(sBpartnerMobile, startTime, endTime);
		if (handler.service.clientMessenger != null)
			try {
				if (success) {
					handler.service.clientMessenger.send(Message.obtain(null, PullServiceHandler.MESSAGE_ORDER_CHECK_RESULT));
				} else {
					handler.service.clientMessenger.send(Message.obtain(null, PullServiceHandler.MESSAGE_ORDER_CHECK_FAIL));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
}
