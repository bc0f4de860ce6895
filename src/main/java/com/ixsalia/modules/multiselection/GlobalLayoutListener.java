/*
 * Runs on each global layout pass and treats a large gap between the root view and the main
 * container as the soft keyboard being open.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;
import android.view.ViewTreeObserver;

/** Hides the jump bar while the soft keyboard takes part of the screen. */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MultiselectionActivity activity;

	GlobalLayoutListener(MultiselectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		// Screens with no jump bar have nothing to toggle.
		if (activity.jumperView == null) {
			return;
		}
		View root = activity.mainContainer.getRootView();
		// Example: with a root height of 2000 and a container height of 1400, the gap of 600 is
		// more than 500, so the bar is hidden.
		boolean keyboardShown = root.getHeight() - activity.mainContainer.getHeight() > root.getHeight() / 4;
		activity.jumperView.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
	}
}
