/*
 * Click listener that dismisses the AlertDialog it was constructed with, rather than the dialog
 * passed to onClick.
 */
package com.ixsalia.floathelper;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提示对话框的确定按钮:关闭对话框
 */
final class TipDialogOkListener implements DialogInterface.OnClickListener {
	final HelpViewActivity activity;
	final AlertDialog dialog;

	TipDialogOkListener(HelpViewActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		dialog.dismiss();
	}
}
