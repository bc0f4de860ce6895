/*
 * Maps the keyboard Done action on any field it is attached to into empty message 0 on the
 * factory's handler field; other actions return false and are left to the system.
 */
package com.ixsalia.ui.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class DialogDoneActionListener implements TextView.OnEditorActionListener {
	
	DialogDoneActionListener(DialogFactory helper) {
		this.helper = helper;
	}
	
	final private DialogFactory helper;

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
        case EditorInfo.IME_ACTION_DONE:
			helper.handler.sendEmptyMessage(0);
            handled = true;
            break;
        default:
        	break;
        }
        return handled;
	}
}
