/*
 * Starts a reconciliation request chosen from the history dialog: it shows a cancelable progress
 * dialog, then a new thread runs ReconciliateRequestRunnable to build the network client.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ReconciliateThreadStartListener implements DialogInterface.OnClickListener {
	  final ReconciliateActivity.HistoryClickListener dialogHandler;

	  ReconciliateThreadStartListener(ReconciliateActivity.HistoryClickListener dialogHandler){
	    this.dialogHandler = dialogHandler;
	  }

	  @Override public final void onClick(DialogInterface dialog, int which) {
		  dialogHandler.activity.progressDialog = ProgressDialog.show(
				  dialogHandler.activity, 
				  dialogHandler.activity.getString(R.string.pb_title), 
				  dialogHandler.activity.getString(R.string.pb_incomeSumActivity_getdata));
// 进度框可取消
dialogHandler.activity.progressDialog.setCancelable(true);
		  // The dialog is stored on the activity first, so ReconciliateCancelListener can dismiss
		  // it while the worker thread runs.
		  new Thread(new ReconciliateRequestRunnable(this)).start();
	  }
	}
