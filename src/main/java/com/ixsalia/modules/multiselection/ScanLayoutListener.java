/*
 * Waits for the scan screen's first global layout, unregisters itself so it runs only once, and
 * then initializes the camera manager with the application context.
 */
package com.ixsalia.modules.multiselection;

import android.view.ViewTreeObserver;

final class ScanLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final MultiselectionScanActivity activity;

	ScanLayoutListener(MultiselectionScanActivity scanActivity) {
		this.activity = scanActivity;
	}

	@Override
	public final void onGlobalLayout() {
		activity.mainContainer.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		com.google.zxing.client.android.camera.CameraManager.init(activity.getApplicationContext(), 2);
	}

}
