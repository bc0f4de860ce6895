/*
 * Starts the reconciliation download from a dialog button: it shows a cancelable progress dialog,
 * then PostRequestRunnable creates the network client.
 */
package com.ixsalia.milestone;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 开启服务器下载数据
 *
 */
  public final class ReconciliateStartDownloadListener implements DialogInterface.OnClickListener {
	  final ReconciliateActivity activity;

	  public ReconciliateStartDownloadListener(ReconciliateActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public final void onClick(DialogInterface dialog, int which) {
		  activity.progressDialog = ProgressDialog.show(
												  activity,
												  activity.getString(R.string.pb_title),
												  activity.getString(R.string.pb_incomeSumActivity_getdata));
			// 进度框可取消
			activity.progressDialog.setCancelable(true);
			// The Handler is bound to the looper of the thread running onClick, so the posted
			// runnable runs later on that same thread.
			Handler handler = new Handler();
			
			handler.post(new PostRequestRunnable(ReconciliateStartDownloadListener.this));
			
			
		}
	  }
