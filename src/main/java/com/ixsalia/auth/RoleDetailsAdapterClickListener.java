package com.ixsalia.auth;

import android.view.View;

final class RoleDetailsAdapterClickListener implements View.OnClickListener {
	RoleDetailsAdapterClickListener(final RoleDetails.RoleAdapter roleDetailsAdapter) {
		this.roleDetailsAdapter = roleDetailsAdapter;
	}

	@Override
	public final void onClick(View v) {
		RoleDetails.ChildHolder child = (RoleDetails.ChildHolder) v.getTag();
		// The row's tag must be a ChildHolder. performClick toggles the box and fires its
		// listeners, so tapping the row acts like tapping the checkbox.
		child.checkBox.performClick();
	}

	/**
	 * 角色选中
	 */
	final RoleDetails.RoleAdapter roleDetailsAdapter;
}
