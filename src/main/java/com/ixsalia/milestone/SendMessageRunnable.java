/*
 * Posts one empty Message to the activity's guiHandler; it is a Runnable so it can run on a
 * background thread.
 */
package com.ixsalia.milestone;

import android.os.Message;

final class SendMessageRunnable implements Runnable {
	final ixsalia activity;

	SendMessageRunnable(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		// sendMessage only queues the message, and the handler processes it on its own thread.
		this.activity.guiHandler.sendMessage(message);
	}
}
