/*
 * Click handler that closes the help display screen it was built with.
 */
package com.ixsalia.milestone;

import android.view.View;

class HelpDisplayCloseListener implements View.OnClickListener {

	HelpDisplayCloseListener(HelpDisplay activity) {
		this.activity = activity;
	}

	HelpDisplay activity = null;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
