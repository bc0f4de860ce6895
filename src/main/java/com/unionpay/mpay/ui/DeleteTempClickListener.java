/*
 * Dialog button handler that dismisses the page's dialog, then calls exitPay when created with
 * exit set.
 */
package com.unionpay.mpay.ui;

import android.view.View;

final class DeleteTempClickListener implements android.view.View.OnClickListener {

	final BasePayView      page;

	final boolean exit;

	DeleteTempClickListener(BasePayView page0, boolean flag0) {
		this.page = page0;
		this.exit = flag0;
	}

	@Override
	public final void onClick(View view) {
		this.page.dismissDialog();
		if (this.exit) {
			this.page.exitPay();
		}
	}
}
