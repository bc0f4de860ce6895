/*
 * Click handler on the role list screen that stores the auth-setting mode under "order_type" in
 * the private "settings" preferences, then opens the auth setting screen and closes the list.
 */
package com.ixsalia.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.milestone.R;

final class AuthSettingClickListener implements View.OnClickListener {

	final authRoleList list;

	AuthSettingClickListener(authRoleList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		SharedPreferences.Editor editor = list.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();// 存入模式
		editor.putString("order_type", list.getString(R.string.order_type_auth_setting));
		editor.commit();
		// Set false before leaving for another screen, whereas BackClickListener sets it true.
		list.ready = false;
		intent.setClass(list, authSetting.class);
		list.startActivity(intent);
		list.finish();
	}
}
