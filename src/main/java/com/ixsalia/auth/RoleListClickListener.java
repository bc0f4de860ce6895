/*
 * Click handler on the employee setting screen. It stores the role-list order type in the
 * "settings" preferences, opens authRoleList for a result with request code 0, and finishes the
 * activity hosting the clicked view.
 */
package com.ixsalia.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.milestone.R;

final class RoleListClickListener implements android.view.View.OnClickListener {
    final authEmployeeSetting setting;

    RoleListClickListener(authEmployeeSetting authemployeesetting) {
        setting = authemployeesetting;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        SharedPreferences.Editor editor = setting.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putString("order_type", view.getContext().getString(R.string.order_type_role_list));
        // commit() stores the value synchronously before authRoleList is launched.
        editor.commit();
        intent.setClass(view.getContext(), authRoleList.class);
        setting.startActivityForResult(intent, 0);
        ((Activity) view.getContext()).finish();
    }
}
