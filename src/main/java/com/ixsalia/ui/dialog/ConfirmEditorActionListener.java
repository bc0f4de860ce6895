/*
 * Turns the soft keyboard's Done action on the watched field into empty message 0 on the owner
 * dialog's handler, the same signal a confirm-button click sends.
 */
package com.ixsalia.ui.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ConfirmEditorActionListener implements TextView.OnEditorActionListener {
	
	ConfirmEditorActionListener(PriceQtyInputDialog owner) {
		this.owner = owner;
	}
	
	final PriceQtyInputDialog owner;

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
        case EditorInfo.IME_ACTION_DONE:
            owner.handler.sendEmptyMessage(0);
            handled = true;
            break;
        // Other actions return false, so the system still handles them itself.
        default:
        	break;
        }
        return handled;
	}	
}
