/*
 * Turns a result code, delivered as msg.what, into feedback on the ChargeBuyAccount screen. It
 * first clears any progress dialog stored on the activity. Code 1 then shows a success dialog and
 * starts a data sync, and each negative code listed shows the toast named by its string resource.
 */
package com.ixsalia.charge;

import android.os.Handler;
import android.os.Message;

import com.ixsalia.milestone.R;
import com.ixsalia.util.CommonUtil2;

final class BuyAccountHandler extends Handler {
	final ChargeBuyAccount buyAccount;

	BuyAccountHandler(ChargeBuyAccount activity) {
		buyAccount = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Clearing the dialog first means each message replaces the in-progress dialog, and a code
		// not listed in the switch only dismisses it.
		if (buyAccount.progressDialog != null) {
			buyAccount.progressDialog.dismiss();
			buyAccount.progressDialog = null;
		}
		switch (msg.what) {
		case 1:
			buyAccount.progressDialog = buyAccount.uiDialogHelper
					.create(buyAccount.getString(R.string.ui_201408_charge_buy_account_buy_dialog_title)
							, buyAccount.getString(R.string.ui_201408_charge_buy_account_buy_dialog_suc));
			buyAccount.progressDialog.show();
			buyAccount.startDataSync();
			break;
		case -2:
			CommonUtil2.showToast(buyAccount
					, R.string.ui_201408_charge_buy_account_buy_fail_lackbalance);
			break;
		case -3:
			CommonUtil2.showToast(buyAccount
					, R.string.ui_201408_charge_buy_account_buy_fail_changepackage);
			break;
		case -1:
			CommonUtil2.showToast(buyAccount
					, R.string.UPDATE_FAIL_NETWORK);
			break;
		case -4:
			// msg.obj is concatenated with "", so a null object is shown as the text "null".
			CommonUtil2.showToast(buyAccount
					, msg.obj + "");
			break;
		case -5:
			CommonUtil2.showToast(buyAccount
					, R.string.UPDATE_FAIL);
			break;
		}
	}
}
