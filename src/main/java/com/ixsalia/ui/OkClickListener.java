/*
 * Confirm handler. It dismisses the dialog first, then passes the trimmed text of the name field
 * to the selection callback.
 */
package com.ixsalia.ui;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
	final TemplateNameDialog dialog;

	OkClickListener(TemplateNameDialog dialog_param) {
		dialog = dialog_param;
	}

	public final void onClick(View v) {
		dialog.dialog.dismiss();
		dialog.callback.onSelected(dialog.nameField.getText().toString().trim());
	}
}
