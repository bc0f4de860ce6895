/*
 * Drags the reminder overlay by adding the change in raw touch position between events to the
 * window's x and y. When the finger lifts, it saves the drop point as lastx/lasty for the next
 * reminder. Always returning true means the card consumes its own touches.
 */
package com.ixsalia.calloutnotice;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

final class ReminderDragListener implements OnTouchListener {

	private int lastTouchX;
	private int lastTouchY;
	private final SharedPreferences preferences;
	private final WindowManager.LayoutParams params;
	final CallPopupManager popup;

	ReminderDragListener(CallPopupManager popup, LayoutParams params,
			SharedPreferences preferences) {
		this.popup = popup;
		this.params = params;
		this.preferences = preferences;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Only records the start point; unlike the chooser's drag listener, this one leaves
			// the window flags unchanged.
			lastTouchX = (int) event.getRawX();
			lastTouchY = (int) event.getRawY();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			int rawX = (int) event.getRawX();
			int rawY = (int) event.getRawY();
			final int dx = rawX - lastTouchX;
			final int dy = rawY - lastTouchY;
			params.x = params.x + dx;
			params.y = params.y + dy;
			this.popup.windowManager.updateViewLayout(this.popup.reminderView, params);
			lastTouchX = (int) event.getRawX();
			lastTouchY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP: {
			Editor editor = this.preferences.edit();
			// Negative coordinates are clamped to 0 only for saving; the window itself is not
			// moved here. A saved 0,0 reopens the reminder centered.
			if (params.x <= 0)
				params.x = 0;
			if (params.y <= 0)
				params.y = 0;
			editor.putInt("lastx", params.x);
			editor.putInt("lasty", params.y);
			editor.commit();
			break;
		}
		default:
			break;
		}
		return true;
	}
}
