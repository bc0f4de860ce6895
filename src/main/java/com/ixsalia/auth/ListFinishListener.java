/*
 * Click handler that sets the employee list's ready flag to true and then finishes the list. The
 * auth-setting and new-role handlers set the flag to false instead.
 */
package com.ixsalia.auth;

import android.view.View;

final class ListFinishListener implements android.view.View.OnClickListener {
    final authEmployeeList employeeList;

    ListFinishListener(authEmployeeList authemployeelist) {
        employeeList = authemployeelist;
    }

    public final void onClick(View view) {
        employeeList.ready = true;
        employeeList.finish();
    }
}
