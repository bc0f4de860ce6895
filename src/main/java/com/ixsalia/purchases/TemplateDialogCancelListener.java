/*
 * Closes the template name dialog without saving, leaving the create screen and its items as they
 * were.
 */
package com.ixsalia.purchases;

import android.app.Dialog;
import android.view.View;

final class TemplateDialogCancelListener implements View.OnClickListener {
	final private Purchases_Create_Template_Create caller;
	private final Dialog dialog;

	public TemplateDialogCancelListener(Purchases_Create_Template_Create caller, final Dialog dialog) {
		this.caller = caller;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
