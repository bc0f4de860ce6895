/*
 * Dialog button handler that shows a progress dialog on MainActivity and then starts a SyncThread,
 * which reaches the activity through this listener's activity field.
 */
package com.ixsalia.ui.main201404.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ixsalia.milestone.R;

final class SyncProgressListener implements DialogInterface.OnClickListener {

    SyncProgressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.progressDialog = ProgressDialog.show(activity,
            activity.getString(R.string.pb_title),
            activity.getString(R.string.pb_message)
        );
        // Not cancelable, so the user cannot dismiss it; it stays until other code dismisses
        // progressDialog.
        activity.progressDialog.setCancelable(false);

        new SyncThread(this).start();
    }

    final MainActivity activity;
}
