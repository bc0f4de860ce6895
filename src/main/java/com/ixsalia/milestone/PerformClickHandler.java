/*
 * Simulates a tap on the register shop activity's save button for every message it receives,
 * ignoring the message content, on the handler's looper thread.
 */
package com.ixsalia.milestone;

import android.os.Handler;
import android.os.Message;

final class PerformClickHandler extends Handler {
	final RegisterShopActivity activity;
	
	PerformClickHandler(RegisterShopActivity activity){
	  this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		activity.saveButton.performClick();
	}

}
