/*
 * Click handler on the role list screen that stores the new-role mode under "order_type", then
 * opens the role details screen for a new role and closes the list.
 */
package com.ixsalia.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.milestone.R;

final class NewRoleClickListener implements View.OnClickListener {

	final authRoleList list;

	NewRoleClickListener(authRoleList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		SharedPreferences.Editor editor = list.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();// 存入模式
		editor.putString("order_type", list.getString(R.string.order_type_role_new));
		editor.commit();
		// Set false before leaving for another screen, whereas BackClickListener sets it true.
		list.ready = false;
		intent.setClass(list, authRoleDetails.class);
		list.startActivityForResult(intent, 0);
		list.finish();
	}
}
