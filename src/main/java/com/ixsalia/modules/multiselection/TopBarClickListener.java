/*
 * Routes a top-bar tap to a MultiselectionActivity method chosen by the tapped view's id. An id
 * other than the four buttons does nothing.
 */
package com.ixsalia.modules.multiselection;

import android.view.View;

import com.ixsalia.milestone.R;

/** The four buttons of the top bar: search, scan, template and add. */
final class TopBarClickListener implements View.OnClickListener {
	final MultiselectionActivity activity;

	TopBarClickListener(MultiselectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.multiselection_top_bar_button_search) {
			// The search button calls onInitData2; the scan, template and add buttons pass the
			// tapped view on to their handlers.
			activity.onInitData2();
		} else if (id == R.id.multiselection_top_bar_button_scan) {
			activity.onScanButtonClick(v);
		} else if (id == R.id.multiselection_top_bar_button_template) {
			activity.onTemplateButtonClick(v);
		} else if (id == R.id.multiselection_top_bar_button_add) {
			activity.onViewClicked(v);
		}
	}
}
