/*
 * Closes the sellOut screen by finishing it; nothing on the form is read or saved.
 */
package com.ixsalia.milestone;

import android.view.View;

final class SellOutCancelClickListener implements View.OnClickListener {
	final sellOut owner;

	SellOutCancelClickListener(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void onClick(View view) {
		owner.finish();
	}
}
