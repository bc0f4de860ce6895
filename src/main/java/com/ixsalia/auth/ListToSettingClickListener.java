/*
 * Click handler that leaves the employee list for authEmployeeSetting. It starts that screen
 * without a nUserID extra, then finishes the list so it does not stay on the back stack.
 */
package com.ixsalia.auth;

import android.content.Intent;
import android.view.View;

final class ListToSettingClickListener implements android.view.View.OnClickListener {
    final authEmployeeList employeeList;

    ListToSettingClickListener(authEmployeeList authemployeelist) {
        employeeList = authemployeelist;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(employeeList, authEmployeeSetting.class);
        employeeList.startActivity(intent);
        employeeList.finish();
    }
}
