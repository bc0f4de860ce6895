/*
 * Click handler on UserArrears that shows the progress dialog and starts a ReceiverNetworkClient
 * for the t_user and t_userchargedoc tables, keeping it in syncTask.
 */
package com.ixsalia.ui.main201404.activity;

import android.view.View;

import com.ixsalia.network.ReceiverNetworkClient;

final class SyncClickListener implements View.OnClickListener{
	final UserArrears arrears;
	SyncClickListener(UserArrears arrearsParam){
		arrears = arrearsParam;
	}

	@Override
	public final void onClick(View v) {
		arrears.progressDialog.show();
		arrears.syncTask = new ReceiverNetworkClient(arrears,
				15, 0L, 9999999999999L, "t_user,t_userchargedoc");
	}
}
