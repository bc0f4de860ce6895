/*
 * Drags the chooser overlay. Each move shifts the window by how far the finger has moved in raw
 * screen coordinates since the last event, and lifting the finger saves the position for the next
 * chooser. The listener shares one params object with ChooseListTouchListener, and always
 * returning true consumes the touch.
 */
package com.ixsalia.calloutnotice;

import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

final class ChooseDragListener implements OnTouchListener {

	private int lastTouchX;
	private int lastTouchY;
	private final WindowManager.LayoutParams params;
	final CallPopupManager popup;

	ChooseDragListener(CallPopupManager popup, LayoutParams params) {
		this.popup = popup;
		this.params = params;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Log.e(" inflate touch", "inflate touch");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastTouchX = (int) event.getRawX();
			lastTouchY = (int) event.getRawY();
			// Assigning flags replaces every flag set in showChooseView, so only
			// FLAG_ALT_FOCUSABLE_IM is set while the finger is down.
			params.flags = LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			this.popup.windowManager.updateViewLayout(this.popup.chooseView,
					params);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			int rawX = (int) event.getRawX();
			int rawY = (int) event.getRawY();
			// Example: with the last x at 100, a raw x of 130 and params.x at 20, params.x becomes
			// 50.
			final int dx = rawX - lastTouchX;
			final int dy = rawY - lastTouchY;
			params.x = params.x + dx;
			params.y = params.y + dy;
			this.popup.windowManager.updateViewLayout(this.popup.chooseView, params);
			lastTouchX = (int) event.getRawX();
			lastTouchY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP: {
			params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
			this.popup.windowManager.updateViewLayout(this.popup.chooseView,
					params);
			Editor editor = this.popup.preferences.edit();
			// Negative offsets are saved as 0, so a drop at or beyond the top-left corner on both
			// axes saves 0,0, which showChooseView treats as centered.
			if (params.x <= 0)
				params.x = 0;
			if (params.y <= 0)
				params.y = 0;
			editor.putInt("lastChooseX", params.x);
			editor.putInt("lastChooseY", params.y);
			editor.commit();
			break;
		}
		default:
			break;
		}
		return true;
	}

}
