package com.ixsalia.milestone;

import android.view.View;

/**
 * Closes the import description screen.
 */
class ImportDescriptionCloseListener implements View.OnClickListener {

	ImportDescriptionCloseListener(ImportDescription activity) {
		ImportDescriptionCloseListener.this.activity = activity;
	}

	ImportDescription activity = null;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
