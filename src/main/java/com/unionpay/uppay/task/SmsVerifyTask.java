/*
 * Checks the session's mobile number and SMS code with payEngine, marking the params failed on -1.
 * It then shows the screen for data.selectedBank's type: a PasswordView in smsMode for debit or
 * prepaid cards, or a CreditCardView for credit cards. Views come from the view factory under
 * 20001 and 20007, or are built and stored there.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.cardform.CreditCardView;
import com.unionpay.uppay.cardform.PasswordView;
import com.unionpay.uppay.cardform.PayLayout;
import com.unionpay.uppay.util.Constants;

public final class SmsVerifyTask extends BaseTask {

	public SmsVerifyTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		TaskParams tp = ((TaskParams[]) params)[0];
		int result = data.payEngine.verifySmsCode(
				data.session.mobile, data.session.smsCode);
		if (result == -1) {
			fillResult(tp, true);
		}

		return tp;
	}
	@Override
	protected void onPostExecute(Object Result) {
		TaskParams taskResult = (TaskParams) Result;
		dismissProgress();
		
		if (taskResult.failed) {
			showErrorDialog(taskResult);
		} else {
			String cardType = data.selectedBank.label;
			PayLayout v = null;
			// DebitCard and PrepaidCard are matched ignoring case, and CreditCard exactly; the
			// session's password and card fields are left as they are.
			if ("DebitCard".equalsIgnoreCase(cardType) 
					|| "PrepaidCard".equalsIgnoreCase(cardType)) {
				v = (PayLayout) data.viewFactory.get(20001);
				if (v == null) {
					PasswordView pv = new PasswordView(context);
					v = pv;
					data.viewFactory.put(20001, pv);
				}
				PasswordView d = (PasswordView) v;
				d.cardDetailView.reset();
				d.setSmsMode(true);
			} else if ("CreditCard".equals(cardType)) {
				v = (PayLayout) data.viewFactory.get(20007);
				if (v == null) {
					CreditCardView view = new CreditCardView(context);
					v = view;
					data.viewFactory.put(20007, view);
				}
				CreditCardView d = (CreditCardView) v;
				d.cardDetailView.reset();
			}
			((Activity)context).setContentView(v);
		}

	}
	@Override
	protected void onPreExecute() {
		showProgress(Constants.LOADING_TEXT);
		super.onPreExecute();
	}
}
