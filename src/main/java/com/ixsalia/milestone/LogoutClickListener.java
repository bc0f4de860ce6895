/*
 * Handles the logout button and, through the second onClick, the logout button of a dialog: it
 * opens the LogOut activity, or collapses the expanded row when a menu row is open.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class LogoutClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final ixsalia activity;

	LogoutClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The event is logged before the checks below, so taps ignored during an animation are
		// counted too.
		MobclickAgent.onEvent(this.activity, "ixsalia_android_ixsalia_click_logout");
		if (this.activity.pendingFlag)
			return;
		// animating false means no row is open, so the tap opens LogOut; otherwise the tap falls
		// through to collapse the row.
		if (!this.activity.animating)
			try {
				Class activityClass = Class
						.forName("com.ixsalia.milestone.LogOut");
				Intent intent = new Intent(this.activity, activityClass);
				this.activity.startActivity(intent);
				return;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
		this.activity.collapseExpandedRow();
	}

	/**
	 * The logout button of the low-balance dialog works like the logout button.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The view argument is never read in onClick(View), so null is accepted.
		onClick((View) null);
	}
}
