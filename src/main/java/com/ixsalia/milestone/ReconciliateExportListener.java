/*
 * Exports the reconciliation list by wrapping the on-screen PageListView in a PageListExporter and
 * calling export on each click.
 */
package com.ixsalia.milestone;

import android.view.View;

import com.ixsalia.export.PageListExporter;
import com.ixsalia.ui.listview.PageListView;

final class ReconciliateExportListener implements View.OnClickListener {
  final ReconciliateActivity activity;

  ReconciliateExportListener(ReconciliateActivity activity) {
    this.activity = activity;
  }
  
@Override
public final void onClick(View view) {
	// The list view is looked up again on every click instead of being cached.
	PageListView listView = (PageListView) activity.findViewById(R.id.reconciliateLv);
	PageListExporter export = new PageListExporter(listView);
	export.export();

}
}
