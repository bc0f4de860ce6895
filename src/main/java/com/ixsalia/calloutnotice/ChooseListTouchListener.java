/*
 * Switches the chooser window's flags while the list is pressed. Pressing sets
 * FLAG_ALT_FOCUSABLE_IM alone and releasing sets FLAG_NOT_FOCUSABLE alone, each replacing the
 * whole flag set in the params shared with ChooseDragListener.
 */
package com.ixsalia.calloutnotice;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

final class ChooseListTouchListener implements OnTouchListener {

	final CallPopupManager popup;
	private final WindowManager.LayoutParams params;

	ChooseListTouchListener(CallPopupManager popup, LayoutParams params) {
		this.popup = popup;
		this.params = params;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Log.e(" lv_call_in_choose", "lv_call_in_choose");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			params.flags = LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			this.popup.windowManager.updateViewLayout(this.popup.chooseView,
					params);
			break;
		}
		case MotionEvent.ACTION_UP: {
			params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
			this.popup.windowManager.updateViewLayout(this.popup.chooseView,
					params);
			break;
		}
		default:
			break;
		}
		// Returning false leaves the event to the list, so scrolling and row clicks still work.
		return false;
	}
}
