package com.ixsalia.auth;

import android.view.View;

final class RoleDetailsAdapterClickListener implements View.OnClickListener {
	RoleDetailsAdapterClickListener(final RoleDetails.RoleDetailsAdapter roleDetailsAdapter) {
		this.roleDetailsAdapter = roleDetailsAdapter;
	}

	@Override
	public final void onClick(View v) {
		RoleDetails.RoleDetailsAdapter.ViewHolderChild child = (RoleDetails.RoleDetailsAdapter.ViewHolderChild) v.getTag();
		// The row's tag must be a ViewHolderChild. performClick toggles the box and fires its
		// listeners, so tapping the row acts like tapping the checkbox.
		child.checkBox.performClick();
	}

	/**
	 * 角色选中
	 */
	final RoleDetails.RoleDetailsAdapter roleDetailsAdapter;
}
