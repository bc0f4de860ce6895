/*
 * Dialog button handler that dismisses the income summary's progress dialog and stops its network
 * client. Both fields are nulled, so a second call does nothing.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

public final class IncomeSumDismissListener implements
		DialogInterface.OnClickListener {
	final incomeSumActivity activity;

    public IncomeSumDismissListener(incomeSumActivity activity) {
		this.activity = activity;
	}

    public final void onClick(DialogInterface dialog, int which) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (activity.networkTask != null) {
            activity.networkTask.stopReceiver();
            activity.networkTask = null;
        }
    }

}
