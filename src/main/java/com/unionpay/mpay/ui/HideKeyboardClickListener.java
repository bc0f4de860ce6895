/*
 * Handles a link click on a CardInfoPage: hides both the card query keyboard and the system soft
 * keyboard for the page's window, then passes the selected card's link title and URL to
 * setResultData.
 */
package com.unionpay.mpay.ui;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements OnClickListener {
	final CardInfoPage owner;

	HideKeyboardClickListener(CardInfoPage view) {
		owner = view;
	}

	@Override
	public final void onClick(View paramView) {
		owner.cardQuery.hideKeyboard();

		InputMethodManager keyboard =
				(InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(owner.getWindowToken(), 0);

		owner.setResultData(owner.selectedCard.linkTitle, owner.selectedCard.linkUrl);
	}
}
