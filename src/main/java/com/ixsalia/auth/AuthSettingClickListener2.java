/*
 * Click handler on the employee list screen: it stores the auth-setting order type in the private
 * "settings" preferences, clears the list's ready flag, opens authSetting and finishes the
 * activity that hosts the clicked view.
 */
package com.ixsalia.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.milestone.R;

final class AuthSettingClickListener2 implements android.view.View.OnClickListener {
    final authEmployeeList employeeList;

    AuthSettingClickListener2(authEmployeeList authemployeelist) {
        employeeList = authemployeelist;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        SharedPreferences.Editor editor = employeeList.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putString("order_type", view.getContext().getString(R.string.order_type_auth_setting));
        // commit() writes synchronously, so the new order_type is already stored when the next
        // activity is started.
        editor.commit();
        employeeList.ready = false;
        intent.setClass(view.getContext(), authSetting.class);
        employeeList.startActivity(intent);
        ((Activity) view.getContext()).finish();
    }
}
