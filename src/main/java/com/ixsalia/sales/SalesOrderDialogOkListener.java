/*
 * On the dialog's confirm button, this stores the host template's windowId as the last window
 * through DatabaseHelper, closes the helper, then finishes the template activity.
 */
package com.ixsalia.sales;

import android.content.DialogInterface;

import com.ixsalia.milestone.DatabaseHelper;

//记录当前窗口后关闭界面
final class SalesOrderDialogOkListener implements DialogInterface.OnClickListener {
	final DeleteItemClickListener dialogHost;

	SalesOrderDialogOkListener(DeleteItemClickListener listener) {
		this.dialogHost = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		DatabaseHelper myDbHelper = new DatabaseHelper(dialogHost.template);
		myDbHelper.setLastWindowId(dialogHost.template.windowId);
		myDbHelper.close();
		dialogHost.template.finish();
	}
}
