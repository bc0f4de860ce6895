/*
 * Selection handler for the employee spinner. It sets employeeId from the chosen row, reads that
 * employee's stored role through WindowAccessDao, and moves the role spinner to the matching role.
 */
package com.ixsalia.auth;

import android.view.View;
import android.widget.AdapterView;

final class UserSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    final authEmployeeSetting setting;

    UserSpinnerListener(authEmployeeSetting authemployeesetting) {
        setting = authemployeesetting;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        String s = setting.spareRoleRows[i][0];
        // spareRoleRows[i][0] must be a decimal id; for "12", employeeId becomes 12.
        setting.employeeId = Long.parseLong(s);
        WindowAccessDao m = new WindowAccessDao(setting);
        long nUserRole = m.getUserRole(setting.employeeId);
        String s1 = (new StringBuilder(nUserRole + "")).toString();
        int j = 0;
        // This is a linear search over roleRows comparing id strings. If the stored role is -1 or
        // is not listed, the role spinner keeps its current selection.
        do {
            if (j >= setting.roleRows.length)
                break;
            if (setting.roleRows[j][0].equals(s1)) {
                setting.roleSpinner.setSelection(j);
                break;
            }
            j++;
        } while (true);
        m.close();
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
