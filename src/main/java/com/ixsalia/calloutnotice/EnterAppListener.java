/*
 * Opens the app's StartScreen from the reminder and then removes the reminder overlay.
 */
package com.ixsalia.calloutnotice;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.StartScreen;

final class EnterAppListener implements OnClickListener {

	final CallPopupManager popup;

	EnterAppListener(CallPopupManager popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.popup.context, StartScreen.class);
		// The context is a service rather than an activity, so the new-task flag is required to
		// start an activity from it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.popup.context.startActivity(intent);
		if (this.popup.reminderView != null) {
			this.popup.windowManager.removeView(this.popup.reminderView);
			this.popup.reminderView = null;
		}
	}
}
