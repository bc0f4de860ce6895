/*
 * Opens the help screen for the mode the role screens last stored under "order_type", passing that
 * value as the "helptitle" extra.
 */
package com.ixsalia.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.HelpDisplay;
import com.ixsalia.milestone.R;

final class HelpClickListener implements View.OnClickListener {

	final authRoleList list;

	HelpClickListener(authRoleList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences setting = list.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// Defaults to the role-list mode when nothing is stored yet; unlike the other list
		// listeners, this one leaves the list screen open.
		String helpTitle = setting.getString("order_type",
				list.getString(R.string.order_type_role_list));
		Intent intent = new Intent();
		intent.setClass(list, HelpDisplay.class);
		Bundle bundle = new Bundle();
		bundle.putString("helptitle", helpTitle);
		intent.putExtras(bundle);
		list.startActivity(intent);
	}
}
