/*
 * Handles the pay button on a CardPayPage, ignoring taps while a dialog shows. It resets and runs
 * the card query, then checks the optional validator. On success it shows progress and either
 * calls engine.pay with the params' "action" or starts direct pay. It records state 102 or 104.
 * Failures show a non-exiting error dialog.
 */
package com.unionpay.mpay.ui;

import android.view.View;

import com.unionpay.core.card.CardQuery;
import com.unionpay.mpay.res.Strings;
import com.unionpay.mpay.utils.JsonUtils;

final class PayConfirmListener implements View.OnClickListener {

	final CardPayPage page;

	PayConfirmListener(CardPayPage page2) {
		this.page = page2;
	}

	@Override
	public final void onClick(View v) {
		if (!this.page.isDialogShowing()) {
			this.page.cardQuery.reset();
			CardQuery.QueryResult result = this.page.cardQuery.query(true);
			String errMessage = result.message;
			if (result.isSuccess()) {
				if ((this.page.validator != null) && !this.page.validator.isValid()) {
					errMessage = this.page.validator.errorMessage;
				} else {
					this.page.dialog.showProgress(Strings.StringRes.processingMsg);
					if (!this.page.directPay) {
						String action;
						action = JsonUtils.getString(this.page.transData.params, "action");
						// On this path errMessage still holds the query result's message, which is
						// what pay receives.
						this.page.engine.pay(action, errMessage, 0);
						this.page.state = 102;
						return;
					} else {
						this.page.startDirectPay();
						this.page.state = 104;
						return;
					}

				}
			}
			this.page.showErrorDialog(errMessage, false);
		}
	}
}
