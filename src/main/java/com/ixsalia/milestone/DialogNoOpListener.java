/*
 * Dialog button handler that does nothing on click; it is built from a HistoryClickListener but
 * never reads that reference.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class DialogNoOpListener implements DialogInterface.OnClickListener {
	  final ReconciliateActivity.HistoryClickListener dialogHandler;

	  DialogNoOpListener(ReconciliateActivity.HistoryClickListener dialogHandler){
	    this.dialogHandler = dialogHandler;
	  }

	  @Override public final void onClick(DialogInterface dialog, int which) {
	    // 什么也不做
	  }
	}
