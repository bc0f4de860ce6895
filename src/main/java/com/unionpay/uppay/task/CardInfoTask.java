/*
 * Fetches details for the card number given as input and opens the entry screen that fits its
 * type. doInBackground queries payEngine with the session's mobile and SMS code, marks the params
 * failed on -1, and otherwise stores a BankInfo in data.selectedBank. onPostExecute reads that
 * BankInfo's label to show a PasswordView or a CreditCardView, taken from the view factory or
 * built and stored there.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cardform.CreditCardView;
import com.unionpay.uppay.cardform.PasswordView;
import com.unionpay.uppay.cardform.PayLayout;
import com.unionpay.uppay.data.BankInfo;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.LayoutFactory;
import com.unionpay.uppay.util.PayEngine;

import java.io.FileOutputStream;

public final class CardInfoTask extends BaseTask {

	public CardInfoTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		TaskParams tp = ((TaskParams[]) params)[0];
		String cardid = (String) tp.input;
		int result = data.payEngine.requestCardInfo(cardid,
				data.session.mobile, data.session.smsCode);
		if (result == -1) {
			fillResult(tp, true);
		} else {
			BankInfo bi = buildCardInfo(cardid);
			data.selectedBank = bi;
		}

		return tp;
	}

	@Override
	protected void handleOperation(TaskParams result) {
		PayData data = CommonUtils.getPayData(context);
		LayoutFactory factory = data.viewFactory;
		// A pay-amount-limited result is handed to showView; every other code takes the base
		// handling.
		if (result.resultCode == PayEngine.OperationCode.OPERATION_PAYAMOUNT_LIMITED.value) {
			showView(factory);
		} else {
			super.handleOperation(result);
		}
	}

	private BankInfo buildCardInfo(String cardid) {
		BankInfo bi = null;
		
		String cardtype = data.payEngine.getCardType();
		String bank = data.payEngine.getBankName();
		byte[] logo = data.payEngine.getBankLogo();
		String logoFile = null;
		if (logo != null) {
			// logo is cached under a file name built from parts of the card number
			String cardSeq = cardid.substring(2, 4)
					+ cardid.substring(cardid.length() - 4);
			// For example, "1234567890123456" gives "34" + "3456", so the logo is written to
			// "343456.dat"; the number needs at least four characters.
			logoFile = cardSeq + ".dat";
			try {
				FileOutputStream out = context.openFileOutput(logoFile,
						Context.MODE_PRIVATE);
				try {
					out.write(logo);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// logoFile stays null when the engine returns no logo, but it is still set if writing the
		// file failed.
		bi = new BankInfo(0, bank, cardid, cardtype, logoFile,
				null);

		return bi;
	}
	@Override
	protected void onPreExecute() {
		showProgress(Constants.LOADING_TEXT);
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
			PayData data = CommonUtils.getPayData(context);
			LayoutFactory factory = data.viewFactory;
			String cardType = this.data.selectedBank.label;
			PayLayout v = null;
			// DebitCard is matched ignoring case, and PrepaidCard is matched exactly.
			if ("DebitCard".equalsIgnoreCase(cardType) 
					|| "PrepaidCard".equals(cardType)) {
				v = (PayLayout) factory.get(20001);
				if (v == null) {
					PasswordView view = new PasswordView(activity);
					v = view;
					factory.put(20001, view);
				}

				PasswordView d = (PasswordView) v;
				d.cardDetailView.reset();
				// True selects the mode that SubmitClickListener sends on to PurchaseTask.
				d.setSmsMode(true);
				// The password path drops the expiry date and CVN2 left from a credit card
				// attempt; the credit path below drops the password instead.
				this.data.session.cvn2 = null;
				this.data.session.expireDate = null;
			} else if ("CreditCard".equalsIgnoreCase(cardType)) {
				v = (PayLayout) factory.get(20007);
				if (v == null) {
					CreditCardView view = new CreditCardView(activity);
					v = view;
					factory.put(20007, view);
				}
				CreditCardView d = (CreditCardView) v;
				d.cardDetailView.reset();
				d.prepare();
				this.data.session.password = null;
			}
			activity.setContentView(v);
		}
		super.onPostExecute(Result);
	}

}
