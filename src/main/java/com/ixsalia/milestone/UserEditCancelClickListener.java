/*
 * Leaves the userEdit screen by finishing it; no field is read and nothing is written.
 */
package com.ixsalia.milestone;

import android.view.View;

final class UserEditCancelClickListener implements View.OnClickListener {
    final userEdit owner;

    UserEditCancelClickListener(userEdit useredit) {
        owner = useredit;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
