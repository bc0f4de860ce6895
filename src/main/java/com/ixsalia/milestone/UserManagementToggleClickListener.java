/*
 * Flips owner.autoLoginCheck on every click of the view it is attached to.
 */
package com.ixsalia.milestone;

import android.view.View;

final class UserManagementToggleClickListener implements View.OnClickListener {
    final userManagement owner;

    UserManagementToggleClickListener(userManagement usermanagement) {
        owner = usermanagement;
    }

    @Override
    public void onClick(View view) {
        owner.autoLoginCheck.toggle();
    }
}
