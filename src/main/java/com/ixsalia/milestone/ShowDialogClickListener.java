/*
 * Asks sellOut to show its managed dialog with id 1 through showDialog.
 */
package com.ixsalia.milestone;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
	final sellOut owner;

	ShowDialogClickListener(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void onClick(View view) {
		owner.showDialog(1);
	}
}
