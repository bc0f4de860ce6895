/*
 * Clears the role filter by passing an empty search string to filterRoles.
 */
package com.ixsalia.auth;

import android.view.View;

final class SearchClearClickListener implements View.OnClickListener {

	final authRoleList list;

	SearchClearClickListener(authRoleList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View view) {
		list.filterRoles("");
	}
}
