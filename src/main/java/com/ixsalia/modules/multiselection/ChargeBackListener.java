package com.ixsalia.modules.multiselection;

import com.ixsalia.ui.main201404.dialog.ConfirmDialogBuilder;

/** Leaving with picked products: confirming drops them and closes the screen. */
final class ChargeBackListener implements ConfirmDialogBuilder.ConfirmDialogCallback {
	final MultiselectionForProductActivity activity;

	ChargeBackListener(MultiselectionForProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		activity.finishWithoutPrompt();
	}

	@Override
	public final void onCancel() {
	}
}
