/*
 * Closes PrintTemplateSet when its back control is tapped.
 */
package com.ixsalia.print.activity;

import android.view.View;

final class TemplateBackListener implements View.OnClickListener {
	final PrintTemplateSet activity;

	TemplateBackListener(PrintTemplateSet activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
