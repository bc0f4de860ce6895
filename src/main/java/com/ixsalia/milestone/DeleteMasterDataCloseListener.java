/*
 * Click handler that closes the delete-master-data description screen it was built with.
 */
package com.ixsalia.milestone;

import android.view.View;

class DeleteMasterDataCloseListener implements View.OnClickListener {

	DeleteMasterDataCloseListener(DeleteMasterDataDescription activity) {
		DeleteMasterDataCloseListener.this.activity = activity;
	}

	DeleteMasterDataDescription activity = null;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
