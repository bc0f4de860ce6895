/*
 * Click handler that closes the delete-all-data description screen. It keeps no other state.
 */
package com.ixsalia.milestone;

import android.view.View;

class DeleteAllDataCloseListener implements View.OnClickListener {

	DeleteAllDataCloseListener(DeleteAllDataDescription activity) {
		DeleteAllDataCloseListener.this.activity = activity;
	}

	DeleteAllDataDescription activity = null;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
