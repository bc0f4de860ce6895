/*
 * Click handler that closes the authEmployeeSetting screen it was created for by finishing that
 * activity.
 */
package com.ixsalia.auth;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
    final authEmployeeSetting setting;

    FinishClickListener(authEmployeeSetting authemployeesetting) {
        setting = authemployeesetting;
    }

    public final void onClick(View view) {
        setting.finish();
    }
}
