package com.ixsalia.charge;

import android.content.DialogInterface;

final class NetworkErrorDialogListener implements DialogInterface.OnClickListener {

	/*
     * 返回网络错误消息框,直接在alertdialog中注册了监听器
     */

	final UnionPayActivity activity;

	NetworkErrorDialogListener(UnionPayActivity unionPayActivity) {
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
		com.unionpay.a_2.a(activity); // 用户选择下载支付控件
		activity.btnUnionPay.setText("马上支付");
		dialog.dismiss();
	}
}
