/*
 * Click handler on the role list screen that stores the employee-role mode under "order_type" in
 * the "settings" preferences, then opens the employee list and closes the role list.
 */
package com.ixsalia.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.milestone.R;

final class EmployeeRoleClickListener implements View.OnClickListener {
	final authRoleList list;
	EmployeeRoleClickListener(authRoleList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		SharedPreferences.Editor editor = list.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();// 存入模式
		editor.putString("order_type", list.getString(R.string.order_type_employee_role));
		editor.commit();
		// Set false before leaving for another screen, whereas BackClickListener sets it true.
		list.ready = false;
		intent.setClass(list, authEmployeeList.class);
		list.startActivity(intent);
		list.finish();
	}
}
