/*
 * Starts a purchase from the ChargeBuyAccount screen when its button is clicked, but only if a
 * package type has been chosen; otherwise it just shows a toast.
 */
package com.ixsalia.charge;

import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil2;

final class BuyAccountClickListener implements View.OnClickListener {
	final ChargeBuyAccount buyAccount;

	BuyAccountClickListener(ChargeBuyAccount activity) {
		buyAccount = activity;
	}

	@Override
	public final void onClick(View paramView) {
		// Type text that is blank or only whitespace, such as "  ", counts as no package and takes
		// the toast branch.
		if (!buyAccount.typeText.getText().toString().trim()
				.equals("")) {
			// The dialog is stored on the activity so BuyAccountHandler can dismiss it, and
			// because it is not cancelable it stays up until code dismisses it.
			buyAccount.progressDialog = buyAccount.uiDialogHelper
					.create(buyAccount.getString(R.string.ui_201408_charge_buy_account_buy_dialog_title)
							, buyAccount.getString(R.string.ui_201408_charge_buy_account_buy_dialog_message));
			buyAccount.progressDialog.setCancelable(false);
			buyAccount.progressDialog.show();
			buyAccount.new PurchaseThread().start();
		} else {
			CommonUtil2.showToast(buyAccount
					, R.string.charge_package_null);
		}
	}
}
