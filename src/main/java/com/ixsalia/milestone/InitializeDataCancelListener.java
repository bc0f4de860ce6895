/*
 * Dialog button handler that closes the initialize-data screen. It ignores the dialog and the
 * button index.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

class InitializeDataCancelListener implements DialogInterface.OnClickListener {
	InitializeDataCancelListener(InitializeData activity) {
		this.activity = activity;
	}

	private final InitializeData activity;

	// 取消删除
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		activity.finish();
	}

}
