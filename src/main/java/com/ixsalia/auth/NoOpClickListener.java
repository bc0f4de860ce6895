/*
 * Click handler that keeps a reference to the employee list but takes no action when clicked.
 */
package com.ixsalia.auth;

import android.view.View;

final class NoOpClickListener implements android.view.View.OnClickListener {
    final authEmployeeList employeeList;

    NoOpClickListener(authEmployeeList authemployeelist) {
        employeeList = authemployeelist;
    }

    public final void onClick(View view) {
    }
}
