/*
 * Click handler on the employee list. It stores the new-role order type in the "settings"
 * preferences, clears the list's ready flag, opens authRoleList with request code 0 and finishes
 * the hosting activity.
 */
package com.ixsalia.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.milestone.R;

final class RoleNewClickListener implements android.view.View.OnClickListener {
    final authEmployeeList employeeList;

    RoleNewClickListener(authEmployeeList authemployeelist) {
        employeeList = authemployeelist;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        SharedPreferences.Editor editor = employeeList.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        // The role-list handler launches the same authRoleList target; the two differ here only in
        // the order_type value stored.
        editor.putString("order_type", view.getContext().getString(R.string.order_type_role_new));
        editor.commit();
        employeeList.ready = false;
        intent.setClass(view.getContext(), authRoleList.class);
        employeeList.startActivityForResult(intent, 0);
        ((Activity) view.getContext()).finish();
    }
}
