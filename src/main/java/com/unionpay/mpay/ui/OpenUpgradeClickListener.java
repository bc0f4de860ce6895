/*
 * Sends an openupgrade request from a CardInfoPage. Clicks are ignored while a dialog shows;
 * otherwise the form is validated and its error is shown, or its values are sent with the session
 * id header, or the selected card's message is shown when the card cannot be upgraded.
 */
package com.unionpay.mpay.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.core.card.CardQuery;
import com.unionpay.mpay.res.Strings;
import com.unionpay.mpay.utils.UPPayEngine;

import java.util.HashMap;

final class OpenUpgradeClickListener implements OnClickListener {
	final CardInfoPage owner;

	OpenUpgradeClickListener(CardInfoPage view) {
		owner = view;
	}

	@Override
	public final void onClick(View paramView) {
		if (owner.isDialogShowing()) {
			return;
		}

		owner.cardQuery.hideKeyboard();
		CardQuery.QueryResult queryResult = owner.cardQuery.collectInput(true);

		if (!queryResult.isValid()) {
			owner.showErrorDialog(queryResult.value, false);
		} else if (owner.selectedCard == null || owner.selectedCard.canUpgrade()) {
			String string = queryResult.value;

			owner.dialog.showLoading(Strings.StringRes.loadingText);
			UPPayEngine engine = owner.engine;
			String message = engine.openupgradeMessage(engine.nativeHandle, string);
			engine.request.setBody(message);
			HashMap<String, String> header = new HashMap<String, String>(1);
			header.put("sid", engine.sessionId);
			engine.request.headers = header;
			engine.sendRequest("openupgrade");
			CardInfoPage.startTime(owner);
		} else {
			owner.showErrorDialog(owner.selectedCard.message, false);
		}
	}
}
