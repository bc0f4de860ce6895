/*
 * Click handler that hands the activity it was built with to the activity's static runAction.
 */
package com.ixsalia.test;

import android.view.View;

final class ActionClickListener implements android.view.View.OnClickListener {
	final testDownLoadUpdateActivity activity;

	ActionClickListener(testDownLoadUpdateActivity instance) {
		activity = instance;
	}

	public final void onClick(View v) {
		testDownLoadUpdateActivity.runAction(activity);
	}
}
