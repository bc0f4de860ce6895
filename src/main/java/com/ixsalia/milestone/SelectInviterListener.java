/*
 * Click handler that opens the system contact picker, and the chosen contact returns to the
 * register activity through startActivityForResult.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * 从通讯录选择邀请人,结果在 onActivityResult(请求码 1) 中读取
 */
final class SelectInviterListener implements View.OnClickListener {
	final RegisterShopActivity activity;

	SelectInviterListener(RegisterShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// onActivityResult must match request code 1 to tell this pick apart from other results.
		activity.startActivityForResult(intent, 1);
	}
}
