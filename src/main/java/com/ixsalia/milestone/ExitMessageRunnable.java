/*
 * Runs on a background thread started by the exit confirm listener and posts one empty Message to
 * the activity's guiHandler.
 */
package com.ixsalia.milestone;

import android.os.Message;

final class ExitMessageRunnable implements Runnable {
	final ExitConfirmClickListener confirmListener;

	ExitMessageRunnable(ExitConfirmClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public final void run() {
		Message message = new Message();
		// The Message carries no what or data, so the receiving handler cannot tell it apart from
		// other empty messages.
		this.confirmListener.activity.guiHandler.sendMessage(message);
	}
}
