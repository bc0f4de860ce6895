/*
 * Click handler that calls finish() on the Charge instance it holds, whatever view was clicked.
 */
package com.ixsalia.milestone;

import android.view.View;

final class ChargeCloseListener implements View.OnClickListener {

	final Charge charge;

	ChargeCloseListener(Charge charge) {
		this.charge = charge;
	}

	@Override
	public final void onClick(View view) {
		charge.finish();
	}

}
