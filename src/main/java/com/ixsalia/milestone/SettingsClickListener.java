/*
 * Handles the settings button: it opens the mainSetting activity when no menu row is open, and
 * otherwise collapses the open row.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SettingsClickListener implements View.OnClickListener {
	final ixsalia activity;

	SettingsClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The event is logged before the checks, so taps ignored during an animation are counted
		// too.
		MobclickAgent.onEvent(this.activity, "ixsalia_android_ixsalia_click_settings");
		if (this.activity.pendingFlag)
			return;
		// The class is looked up by name at run time; if it is missing, only the stack trace is
		// printed.
		if (!this.activity.animating) {
			try {
				Class activityClass = Class
						.forName("com.ixsalia.milestone.mainSetting");
				Intent intent = new Intent(this.activity, activityClass);
				this.activity.startActivity(intent);
				return;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
		}
		// Reached only while animating is true, meaning a row is open, and then the tap closes it.
		this.activity.collapseExpandedRow();
	}
}
