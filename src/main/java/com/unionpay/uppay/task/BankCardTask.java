/*
 * Loads the bank card list and shows the bank chooser. onPreExecute shows a progress dialog only
 * when the list is not cached yet. doInBackground fetches the list once, with the engine powered
 * on around the call. onPostExecute shows the error dialog, or it shows the list view, reusing a
 * cached one when it exists.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.cardform.BankCardListView;
import com.unionpay.uppay.control.BankCardList;
import com.unionpay.uppay.control.ChoiceRow;
import com.unionpay.uppay.data.BankInfo;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.LayoutFactory;

import java.util.ArrayList;

public final class BankCardTask extends BaseTask {

	public BankCardTask(Context context) {
		super(context);
	}

	@Override
	protected final Object doInBackground(Object[] objs) {
		TaskParams result = (TaskParams) objs[0];
		// A cached list skips the fetch, so the engine is powered on only for the first load.
		if (this.data.bankCards == null) {
			this.data.bankCards = new ArrayList<BankInfo>();
			this.data.payEngine.powerOn();
			if (!this.data.payEngine.getBankCardList(CommonUtils.getAppContext(),
					this.data.bankCards, this.data.result)) {
				fillResult(result, true);
				// Reset to null so that a later run fetches the list again.
				this.data.bankCards = null;
			}
			this.data.payEngine.powerDown();
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object params) {
		TaskParams result = (TaskParams) params;
		// Also works when no dialog was shown, because dismissProgress checks for null.
		dismissProgress();
		if (result.failed) {
			showErrorDialog(result);
		} else {
			Activity activity = (Activity)this.context;
			LayoutFactory viewFactory = CommonUtils.getPayData(this.context).viewFactory;
			// Key 20003 keeps the list view in the factory across runs.
			BankCardListView view = (BankCardListView)viewFactory.getView(20003);
			if (view == null) {
				view = new BankCardListView(activity);
				viewFactory.putView(20003, view);
			} else {
				// re-mark the row of the currently chosen bank
				BankCardList list = view.bankList;
				PayData payData = CommonUtils.getPayData(list.getContext());
				int size = payData.bankCards.size();
				// Row i of the list is taken to match bankCards entry i; pendingBank must be set
				// here, since its code is compared for every row.
				for (int i = 0; i < size; i++) {
					BankInfo bank = payData.bankCards.get(i);
					ChoiceRow row = (ChoiceRow) list.getChildAt(i);
					if (payData.pendingBank.code.equals(bank.code)) {
						row.setChecked(true);
						list.selectedIndex = i;
					} else {
						row.setChecked(false);
					}
				}
			}
			activity.setContentView(view);
		}
	}

	@Override
	protected final void onPreExecute() {
		PayData data = CommonUtils.getPayData(this.context);
		if (data.bankCards == null) {
			showProgress(Constants.loadingMessage);
		}
		super.onPreExecute();
	}
}
