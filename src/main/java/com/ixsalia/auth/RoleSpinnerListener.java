/*
 * Selection handler for the role spinner. It shows the chosen role's description when one exists,
 * and sets the screen's roleId from the first column of the matching role row.
 */
package com.ixsalia.auth;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class RoleSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    final authEmployeeSetting setting;

    RoleSpinnerListener(authEmployeeSetting authemployeesetting) {
        setting = authemployeesetting;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        Log.i("tag", "spinner select");
        if (setting.roleTexts[i] != null) {
            Log.i("tag", "role desc not null");
            setting.roleDescText.setText(setting.roleTexts[i]);
        }
        // roleRows[i][0] must hold a decimal id string. For "7", roleId becomes 7; a non-numeric
        // value throws NumberFormatException.
        setting.roleId = Long.parseLong(setting.roleRows[i][0]);
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
