/*
 * Removes the chooser overlay if it is still shown and clears the field, so repeated clicks do
 * nothing.
 */
package com.ixsalia.calloutnotice;

import android.view.View;
import android.view.View.OnClickListener;

final class ClosePopupListener implements OnClickListener {

	final CallPopupManager popup;

	ClosePopupListener(CallPopupManager popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (this.popup.chooseView != null)
			this.popup.windowManager.removeView(this.popup.chooseView);
		this.popup.chooseView = null;
	}
}
