/*
 * Closes SnsShare.popupWindow; DelayedMessageTask posts it so the dismissal runs on the handler's
 * thread rather than the worker's.
 */
package com.umeng.api.share;

final class PopupDismisser implements Runnable {
	final DelayedMessageTask task;
	PopupDismisser(DelayedMessageTask task) {
		this.task = task;
	}
	public final void run() {
		SnsShare.popupWindow.dismiss();
	}
}
