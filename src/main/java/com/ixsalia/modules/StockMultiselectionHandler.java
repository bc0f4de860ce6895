/*
 * Sends each message, whatever its content, to one of the activity's data callbacks, picked by
 * pendingMode at the moment the message is handled.
 */
package com.ixsalia.modules;

import android.os.Handler;
import android.os.Message;

final class StockMultiselectionHandler extends Handler {
	final StockMultiselectionActivity activity;

	StockMultiselectionHandler(StockMultiselectionActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (this.activity.pendingMode) {
			this.activity.onDataLoaded();
		} else {
			this.activity.onDataRefreshed();
		}
	}
}
