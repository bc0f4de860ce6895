package com.ixsalia.charge;

import android.content.DialogInterface;

final class PluginMissingDialogListener implements DialogInterface.OnClickListener {

	/*
	 * 支付控件未安装或需要升级时，提示用户下载
	 */

	final UnionPayActivity activity;

	PluginMissingDialogListener(UnionPayActivity unionPayActivity) {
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

		com.unionpay.a_2.a(activity);    // 用户选择下载支付控件

		activity.btnUnionPay.setText("马上支付");
		dialog.dismiss();
		return;
	}
}
