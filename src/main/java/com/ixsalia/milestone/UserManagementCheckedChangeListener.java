/*
 * Passes each new checked state of the watched button straight to owner.settings.setLogOnConfSave.
 */
package com.ixsalia.milestone;

import android.widget.CompoundButton;

final class UserManagementCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final userManagement owner;

    UserManagementCheckedChangeListener(userManagement usermanagement) {
        owner = usermanagement;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        owner.settings.setLogOnConfSave(flag);
    }
}
