package com.ixsalia.charge;

import android.content.DialogInterface;

final class UnionPayExitListener implements DialogInterface.OnClickListener {

	/*
     * 退出
     */
	final UnionPayActivity activity;

	UnionPayExitListener(UnionPayActivity unionPayActivity) {
		activity = unionPayActivity;
	}

	/**
	 * This method will be invoked when a button in the dialog is clicked.
	 *
	 * @param dialog the dialog that received the click
	 * @param which  the button that was clicked (ex.
	 *               {@link android.content.DialogInterface#BUTTON_POSITIVE}) or the position
	 *               of the item clicked
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
