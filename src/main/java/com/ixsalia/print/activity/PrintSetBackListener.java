/*
 * Closes PrintSetActivity when its back control is tapped.
 */
package com.ixsalia.print.activity;

import android.view.View;

final class PrintSetBackListener implements View.OnClickListener {
	final PrintSetActivity activity;

	PrintSetBackListener(PrintSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
