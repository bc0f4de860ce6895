/*
 * Closes the role list screen after setting its ready flag to true, the opposite of the listeners
 * that open another screen.
 */
package com.ixsalia.auth;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final authRoleList list;

	BackClickListener(authRoleList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View view) {
		list.ready = true;
		list.finish();
	}
}
