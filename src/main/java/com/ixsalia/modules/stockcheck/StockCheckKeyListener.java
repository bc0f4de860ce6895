/*
 * Marks the running stock-check save as cancelled when Back is pressed on the wait dialog.
 */
package com.ixsalia.modules.stockcheck;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class StockCheckKeyListener implements DialogInterface.OnKeyListener {
	final StockCheckProductSelection selection;

	StockCheckKeyListener(StockCheckProductSelection selection) {
		this.selection = selection;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// Only the first Back event counts (repeat count 0). Returning false leaves the key
		// unconsumed, so the dialog still handles Back in its normal way.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.selection.checker.cancelled = true;
		}
		return false;
	}
}
