/*
 * Handles keys on the stock-move wait dialog: the first Back press (repeat count zero) sets the
 * saver's cancelled flag, which the save loop checks before each product.
 */
package com.ixsalia.modules.stockmove;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final StockMoveProductSelection activity;

	BackKeyListener(StockMoveProductSelection pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final boolean onKey(DialogInterface pDialog, int pKeyCode,
			KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getRepeatCount() == 0) {
			activity.stockMoveSaver.cancelled = true;
		}
		// Returning false leaves the key unconsumed, so the dialog still handles Back in its usual
		// way.
		return false;
	}
}
