package com.ixsalia.milestone;

import android.content.DialogInterface;

/**
 * Passes deletion of the captured shop to the activity.s showConfirmDeletionDialog.
 */
class InitializeDataConfirmListener implements DialogInterface.OnClickListener {
	InitializeDataConfirmListener(InitializeData activity, long shopId) {
		this.activity = activity;
		this.shopId = shopId;
	}

	private final InitializeData activity;
	private final long shopId;

	// 确认删除
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		activity.showConfirmDeletionDialog(shopId);
	}
}
