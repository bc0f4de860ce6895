/*
 * Opens the card-help page: hides the card form's keyboard when a form exists, then passes the
 * help title and URL to setResultData.
 */
package com.unionpay.mpay.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.mpay.res.Strings;

final class CardLinkClickListener implements OnClickListener {
	final BindCardView owner;

	CardLinkClickListener(BindCardView view) {
		owner = view;
	}

	@Override
	public final void onClick(View paramView) {
		if (owner.cardInput != null) {
			owner.cardInput.hideKeyboard();
		}
		owner.setResultData(Strings.StringRes.cardHelpTitle, owner.transData.cardHelpUrl);
	}
}
