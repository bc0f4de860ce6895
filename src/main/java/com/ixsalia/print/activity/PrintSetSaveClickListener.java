/*
 * Saves the PrintSet screen's values through the static PrintSet.saveSettings; this listener does
 * not call finish itself.
 */
package com.ixsalia.print.activity;

import android.view.View;

final class PrintSetSaveClickListener implements View.OnClickListener {
	final PrintSet set;

	PrintSetSaveClickListener(PrintSet set) {
		this.set = set;
	}

	@Override
	public final void onClick(View v) {
		PrintSet.saveSettings(set);
	}
}
