/*
 * Click handler that dismisses the dialog's inner window without calling its selection callback.
 */
package com.ixsalia.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final TemplateNameDialog dialog;

	CancelClickListener(TemplateNameDialog dialog_param) {
		dialog = dialog_param;
	}

	public final void onClick(View v) {
		dialog.dialog.dismiss();
	}
}
