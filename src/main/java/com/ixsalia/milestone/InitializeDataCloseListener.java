/*
 * Dialog button handler that closes the initialize-data screen. It ignores the dialog and which
 * button was pressed.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

class InitializeDataCloseListener implements DialogInterface.OnClickListener {
	InitializeDataCloseListener(InitializeData activity) {
		this.activity = activity;
	}

	private final InitializeData activity;

	// 本地关闭
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		activity.finish();
	}
}
