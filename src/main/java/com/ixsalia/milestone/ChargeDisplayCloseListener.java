/*
 * Click handler that closes the charge display screen it was created with. It keeps no other
 * state.
 */
package com.ixsalia.milestone;

import android.view.View;

class ChargeDisplayCloseListener implements View.OnClickListener {

	ChargeDisplayCloseListener(ChargeDisplay activity) {
		ChargeDisplayCloseListener.this.activity = activity;
	}
	ChargeDisplay activity = null ;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
