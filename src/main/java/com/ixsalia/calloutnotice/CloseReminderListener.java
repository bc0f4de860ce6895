/*
 * Removes the reminder overlay if it is shown and nulls the field, so the idle handler and later
 * clicks treat it as gone.
 */
package com.ixsalia.calloutnotice;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseReminderListener implements OnClickListener {

	final CallPopupManager popup;

	CloseReminderListener(CallPopupManager popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (this.popup.reminderView != null) {
			this.popup.windowManager.removeView(this.popup.reminderView);
			this.popup.reminderView = null;
		}
	}
}
