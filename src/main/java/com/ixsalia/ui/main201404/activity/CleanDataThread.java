/*
 * Background thread that asks the user, through a non-cancelable confirmation dialog, whether to
 * clean data; CleanDataCallback handles the answer. The activity's updating flag stops a second
 * dialog from opening while one is already open.
 */
package com.ixsalia.ui.main201404.activity;

import android.os.Looper;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;
import com.ixsalia.util.DateFormatUtil;

final class CleanDataThread extends Thread {
	private final String cleanTag;
	private final Object[] args;
	final MainRootActivity activity;
	CleanDataThread(MainRootActivity activity,Object[] args, String cleanTag) {
		this.activity = activity;
		this.args = args;
		this.cleanTag = cleanTag;
	}
	@Override
	public final void run() {
		// A Looper is prepared so the dialog can be built and shown from this thread; loop() then
		// blocks here to dispatch its callbacks.
		Looper.prepare();
		if(!activity.updating)
		{	
			// args[1] must hold a Long timestamp in milliseconds; any other type throws
			// ClassCastException, and null throws on unboxing.
			long disposeDate = (Long)CleanDataThread.this.args[1];
			// True when more than 60 days have passed. Only then does the message show the date and
			// offer a cancel button.
			boolean autoClean = (System.currentTimeMillis()-disposeDate) > 60*86400L*1000L;
			MainRootActivity.loadingDialog = new ConfirmDialogBuilder(MainRootActivity.currentActivity).create(
					activity.getString(R.string.auto_upload_close_title),
					(autoClean 
					? new StringBuilder().append(DateFormatUtil.formatDate(disposeDate, activity.getString(R.string.dateFormat)))
						.append(activity.getString(R.string.lqj_clean_tips2)).toString() 
					: activity.getString(R.string.lqj_clean_tips)), 
					activity.getString(R.string.l_CleanDataButton),
					(autoClean ? activity.getString(R.string.exit_dialog_cancel) : null), 
					false, new CleanDataCallback(this,cleanTag));
			MainRootActivity.loadingDialog.setCancelable(false);
			MainRootActivity.loadingDialog.show();
			activity.updating = true;
			Looper.loop();
		}
	}
}
