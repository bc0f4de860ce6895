/*
 * Takes the worker thread's save result and closes the wait dialog. On success it shows a toast
 * and finishes the activity; on failure it shows a toast and keeps the selection screen open.
 */
package com.ixsalia.modules.stockmove;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class MoveResultHandler extends Handler {
	final StockMoveProductSelection activity;

	MoveResultHandler(StockMoveProductSelection pActivity) {
		super();
		this.activity = pActivity;
	}

	@Override
	public final void handleMessage(Message pMsg) {
		super.handleMessage(pMsg);
		// pMsg.obj carries the Boolean that saveStockMove returned.
		if ((Boolean) pMsg.obj) {
			activity.progressDialog2.hide();
			activity.progressDialog2 = null;
			Toast.makeText(activity,
					activity.getString(R.string.smd_moveSuccessMsg), 1000).show();
			activity.finish();
		} else {
			activity.progressDialog2.hide();
			activity.progressDialog2 = null;
			Toast.makeText(activity,
					activity.getString(R.string.smd_movefailedMsg), 1000).show();
		}
	}
}
