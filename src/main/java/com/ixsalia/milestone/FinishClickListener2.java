/*
 * Closes the owning mainSetting activity when the attached view is tapped.
 */
package com.ixsalia.milestone;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
	final mainSetting activity;

	FinishClickListener2(mainSetting setting) {
		this.activity = setting;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
