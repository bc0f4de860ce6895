package com.ixsalia.auth;

import android.view.View;

import com.event.tracking.EventTracker;

final class ReturnClickListener implements View.OnClickListener {
	final authRoleDetails details;

	ReturnClickListener(authRoleDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		// The return event is logged before the screen closes.
		EventTracker.onEvent(details, "ixsalia_android_auth_role_create_click_return");
		details.finish();
	}

}
