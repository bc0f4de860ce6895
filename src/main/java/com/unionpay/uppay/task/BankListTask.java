/*
 * Loads bank lists and then shows a PriceWatcher, or shows the error dialog if the params come
 * back failed.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cardform.PriceWatcher;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;

import java.util.Arrays;

public final class BankListTask extends BaseTask {

	public BankListTask(Context context) {
		super(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object Result) {
		TaskParams taskResult = (TaskParams) Result;
		dismissProgress();
		if (taskResult.failed) {
			showErrorDialog(taskResult);
		} else {
			PayActivity activity = (PayActivity) context;
			// A new PriceWatcher is built here even when one is cached under 20006.
			PriceWatcher view = new PriceWatcher(activity);
			activity.setContentView(view);
		}
		
		super.onPostExecute(Result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		TaskParams tp = ((TaskParams[]) params)[0];
		PayData data = CommonUtils.getPayData(context);
		PriceWatcher view = (PriceWatcher) data.viewFactory.get(20006);
		
		// Lists are fetched only when no PriceWatcher is cached under 20006. Each non-null array
		// from payEngine replaces one list in the pay data (credit to cardNumbers, debit to
		// phoneNumbers, prepaid to pinNumbers), while a null array keeps the old list.
		if (view == null) {
			String[] creditCardBankList = this.data.payEngine
					.getCreditCardBankList();
			if (creditCardBankList != null) {
				this.data.cardNumbers = Arrays.asList(creditCardBankList);
			}
			String[] debitCardBankList = this.data.payEngine.getDebitCardBankList();
			if (debitCardBankList != null) {
				this.data.phoneNumbers = Arrays.asList(debitCardBankList);
			}
			String[] prepaidCardBankList = this.data.payEngine.getPrepaidCardBankList();
			if (prepaidCardBankList != null) {
				this.data.pinNumbers = Arrays.asList(prepaidCardBankList);
			}
		}

		return tp;
	}
}
