/*
 * Dispatches messages from bound clients on the handler's thread. Request messages store the
 * sender's replyTo and data bundle on the service, then start a worker thread whose constructor
 * copies them. Because messages are handled one at a time, each thread sees the values for its own
 * request. Registration messages maintain the client list that the count broadcast sends to.
 */
package com.ixsalia.notification;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;

final class PullServiceHandler extends Handler {

	/**
	 * Codes 1, 2, 4, 6, 7 and 10 arrive here. Codes 3, 5, 8, 11 and 12 are sent back to clients by
	 * the worker threads.
	 */
	public static final int MESSAGE_CHECK_ORDER = 1;
	public static final int MESSAGE_ORDER_CHECK_RESULT = 3;
	public static final int MESSAGE_ORDER_CHECK_UPDATE_STATUS = 2;
	public static final int MESSAGE_COUNT = 4;
	public static final int MESSAGE_COUNT_RESULT = 5;
	public static final int MESSAGE_CLIENT_REGISTRATION = 6;
	public static final int MESSAGE_CLIENT_DEREGISTRATION = 7;
	public static final int MESSAGE_ORDER_CHECK_FAIL = 8;
	public static final int MESSAGE_CHECK_ORDER_STATUS = 10;
	public static final int MESSAGE_ORDER_STATUS_UPDATE_SUCCESS = 11;
	public static final int MESSAGE_ORDER_STATUS_UPDATE_FAIL = 12;
	final WXPullService service;

	PullServiceHandler(WXPullService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_CHECK_ORDER:
			// These must be set before the thread is created, because the thread's constructor
			// reads them.
			service.clientMessenger = msg.replyTo;
			service.pendingExtras = msg.getData();
			new PartnerCheckThread(this).start();
			break;
		case MESSAGE_ORDER_CHECK_UPDATE_STATUS:
			new PartnerCountBroadcastThread(this).start();
			break;
		case MESSAGE_COUNT:
			service.clientMessenger = msg.replyTo;
			service.pendingExtras = msg.getData();
			new CountReplyThread(this).start();
			break;
		case MESSAGE_CLIENT_REGISTRATION:
			// The list is created on the first registration.
			if (service.clients == null)
				service.clients = new ArrayList<Messenger>();
			service.clients.add(msg.replyTo);
			break;
		case MESSAGE_CLIENT_DEREGISTRATION:
			// Removes the registered messenger that equals the deregistering client's replyTo.
			service.clients.remove(msg.replyTo);
			break;
		case MESSAGE_CHECK_ORDER_STATUS:
			service.clientMessenger = msg.replyTo;
			service.pendingExtras = msg.getData();
			new OrderCheckThread(this).start();
			break;
		default:
			// Any other code is passed to the base Handler.
			super.handleMessage(msg);
		}
	}
}
