/*
 * Receives hardware scanner broadcasts and puts the scanned text, trimmed, into the search field,
 * which refilters the list.
 */
package com.ixsalia.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StockScanReceiver extends BroadcastReceiver {
	final StockMultiselectionActivity activity;

	StockScanReceiver(StockMultiselectionActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void onReceive(Context context, Intent intent) {
		// Only the com.android.scancontext action is acted on; other actions reaching this
		// receiver are ignored.
		if (intent.getAction().equals("com.android.scancontext")) {
			String scanText = intent.getStringExtra("Scan_context");
			if (null != scanText) {
				scanText = scanText.trim();
			}
			this.activity.setSearchText(scanText);
			intent.getIntExtra("Scan_Keycode", 0);
		}
	}
}
