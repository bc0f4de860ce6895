/*
 * Closes the update log screen when the back button is tapped, through the activity's finish with
 * its exit animations.
 */
package com.ixsalia.modules;

import android.view.View;

final class UpdateLogBackListener implements View.OnClickListener {
    final UpdateLogActivity activity;

    UpdateLogBackListener(UpdateLogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
