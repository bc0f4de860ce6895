/*
 * Confirm handler for logging out. For any button index, it starts the LogOut activity and
 * finishes MainActivity so that back does not return to it.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixsalia.milestone.LogOut;

final class LogoutClickListener implements DialogInterface.OnClickListener {

    LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, LogOut.class));
        activity.finish();
    }

    final MainActivity activity;
}
