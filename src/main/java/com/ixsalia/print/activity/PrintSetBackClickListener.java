/*
 * Closes PrintSet; saving goes through PrintSetSaveClickListener instead.
 */
package com.ixsalia.print.activity;

import android.view.View;

final class PrintSetBackClickListener implements View.OnClickListener {
	final PrintSet set;

	PrintSetBackClickListener(PrintSet set) {
		this.set = set;
	}

	/** 不保存，关闭 */
	@Override
	public final void onClick(View v) {
		set.finish();
	}
}
