/*
 * Opens the PrintSet screen from PrintSetActivity with no extras, and waits for no result.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.view.View;

final class FormatClickListener implements View.OnClickListener {
	final PrintSetActivity activity;

	FormatClickListener(PrintSetActivity activity) {
		this.activity = activity;
	}

	/** 纸张、份数、标题、头部和底部 */
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, PrintSet.class));
	}
}
