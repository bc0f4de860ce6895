/*
 * Dialog button that shows a loading progress dialog and posts IncomeSumRefreshRunnable to a
 * Handler on the current thread. The network client is therefore created only after this click
 * returns.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

public final class IncomeSumRefreshListener implements
		DialogInterface.OnClickListener {
	final incomeSumActivity activity;

	public IncomeSumRefreshListener(incomeSumActivity activity) {
		this.activity = activity;
	}

    public final void onClick(DialogInterface dialog, int which) {
        activity.progressDialog = ProgressDialog.show(activity,
                activity.getString(R.string.pb_title),
                activity.getString(R.string.pb_incomeSumActivity_getdata));

        Handler handler = new Handler();
        handler.post(new IncomeSumRefreshRunnable(this));
	}

}
