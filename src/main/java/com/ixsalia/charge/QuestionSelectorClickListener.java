/*
 * Handles clicks on both package rows of ChargeQuestionSelector and picks the action by the
 * clicked view's id.
 */
package com.ixsalia.charge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixsalia.milestone.R;

final class QuestionSelectorClickListener implements View.OnClickListener {
	final ChargeQuestionSelector questionSelector;

	QuestionSelectorClickListener(ChargeQuestionSelector activity) {
		questionSelector = activity;
	}

	@Override
	public final void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.llChargePackageHalfYear:
			// The dialog is stored on the activity so that its onPause can dismiss it, and it is
			// cancelable while the client is built on a separate thread.
			questionSelector.progressDialog = ProgressDialog.show(
					questionSelector
					, questionSelector.getString(R.string.pb_title)
					, questionSelector.getString(R.string.pb_message)
			);
			questionSelector.progressDialog.setCancelable(true);
			new Thread(new NetworkInitRunnable(this)).start();
			break;
		case R.id.llChargePackageNoLimit:
			// ACTION_CALL places the call to the service_phone_number string directly instead of
			// only opening the dialer.
			final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(
					"tel:" + questionSelector.getString(R.string.service_phone_number)));
			questionSelector.startActivity(intent);
			break;
		}
	}
}
