/*
 * Click listener that dismisses the owning CardInfoPage's dialog.
 */
package com.unionpay.mpay.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class RefreshClickListener implements OnClickListener {
	final CardInfoPage owner;

	RefreshClickListener(CardInfoPage view) {
		owner = view;
	}

	@Override
	public final void onClick(View paramView) {
		owner.dismissDialog();
	}
}
