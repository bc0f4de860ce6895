/*
 * Export button of the income summary. It hands the income PageListView to a PageListExporter and
 * runs the export on the thread handling the click.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.ixsalia.export.PageListExporter;
import com.ixsalia.ui.listview.PageListView;

final class IncomeSumExportListener implements View.OnClickListener {
	final incomeSumActivity activity;

	IncomeSumExportListener(incomeSumActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		PageListView listView = ((PageListView) activity.findViewById(R.id.i_incomeLv));
		new PageListExporter(listView).export();
	}

}
