/*
 * Handles the negative button of the delete-confirmation dialog by doing nothing, so choosing it
 * just dismisses the standard alert dialog.
 */
package com.ixsalia.producttype;

import android.content.DialogInterface;

final class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	private final OtherTypeClickListener activity;

	DeleteCancelListener(OtherTypeClickListener activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
