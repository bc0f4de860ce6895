/*
 * Click handler that only calls startUpdate on the activity given at construction.
 */
package com.ixsalia.test;

import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
	final testDownLoadUpdateActivity activity;

	UpdateClickListener(testDownLoadUpdateActivity instance) {
		activity = instance;
	}

	public final void onClick(View v) {
		activity.startUpdate();
	}
}
