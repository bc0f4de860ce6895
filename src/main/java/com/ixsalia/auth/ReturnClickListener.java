/*
 * Return button on the role details screen: records an analytics event for leaving role creation,
 * then closes the screen without saving.
 */
package com.ixsalia.auth;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ReturnClickListener implements View.OnClickListener {
	final authRoleDetails details;

	ReturnClickListener(authRoleDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(details, "ixsalia_android_auth_role_create_click_return");
		details.finish();
	}

}
