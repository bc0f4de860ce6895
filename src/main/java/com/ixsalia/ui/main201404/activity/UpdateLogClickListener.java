/*
 * Opens the update log screen and then stores the show-update-button flag as false through
 * AppPreferences, so one tap marks the update as seen. Both the intent and the preferences use the
 * application context.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Intent;
import android.view.View;

import com.ixsalia.modules.UpdateLogActivity;
import com.ixsalia.util.AppPreferences;

final class UpdateLogClickListener implements View.OnClickListener {

    UpdateLogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), UpdateLogActivity.class);

        activity.startActivity(intent);

        AppPreferences prefs = new AppPreferences(activity.getApplicationContext());
        prefs.setShowUpdateButton(false);
        prefs.clearCachedPrefs();
    }

    final MainActivity activity;
}
