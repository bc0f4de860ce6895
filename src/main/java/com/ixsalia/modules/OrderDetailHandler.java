/*
 * Message handler for OrderDetailActivity that ignores message.what: every message it handles
 * leads to a call of confirmAmount on the handler's looper thread.
 */
package com.ixsalia.modules;

import android.os.Handler;
import android.os.Message;

final class OrderDetailHandler extends Handler {
	final OrderDetailActivity activity;

	OrderDetailHandler(OrderDetailActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			activity.confirmAmount();
		}
	}
}
