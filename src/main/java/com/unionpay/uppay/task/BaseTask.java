/*
 * Base for the payment AsyncTasks. The constructor takes the shared PayData from the context and
 * casts the context to PayActivity, so tasks must be built with that activity. Subclasses wrap
 * background work in showProgress and dismissProgress, and call fillResult to mark a TaskParams
 * failed. They then react to the result code with showErrorDialog or handleOperation. The dialog
 * buttons use DismissListener, ExitListener and UpgradeListener, which read errorDialog and may
 * call back into handleOperation.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cardform.CardInfoView;
import com.unionpay.uppay.cardform.CreditCardView;
import com.unionpay.uppay.cardform.PasswordView;
import com.unionpay.uppay.cardform.SmsView;
import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.control.TextLabelView;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.DimenUtil;
import com.unionpay.uppay.util.LayoutFactory;
import com.unionpay.uppay.util.Notifier;
import com.unionpay.uppay.util.PayEngine;

public abstract class BaseTask extends AsyncTask {
	
	protected Context context = null;
	
	protected PayActivity activity = null;
	
	protected PayData data = null;
	
	/**
	 * Set by each showProgress call; stays null when no progress was shown, which dismissProgress
	 * allows for.
	 */
	private MessageDialog loadingDialog = null;
	
	/**
	 * Replaced on each showErrorDialog; the click listeners dismiss whichever dialog this field
	 * holds at click time.
	 */
	protected MessageDialog errorDialog = null;
	
	public BaseTask(Context context) {
		this.context = context;
		this.data = CommonUtils.getPayData(context);
		this.activity = (PayActivity) context;
	}
	
	protected final void dismissProgress() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Amount-limited and upgrade-exit codes get a two-button dialog. Its right button finishes the
	 * activity with fail through DismissListener or ExitListener. Other codes get a plain message.
	 * The left listener is set in every case: UpgradeListener starts the upgrade or passes the
	 * result to handleOperation.
	 */
	protected void showErrorDialog(TaskParams result) {
		this.errorDialog = new MessageDialog(this.context);
		if (result.resultCode == PayEngine.OperationCode.OPERATION_PAYAMOUNT_LIMITED.value) {
			errorDialog.showTwoButtonDialog(result.message, Constants.leftButtonText, Constants.rightButtonText, true);
			errorDialog.setRightClickListener(new DismissListener(this, result));
		} else {
			if (result.resultCode == PayEngine.OperationCode.OPERATION_UPGRADE_EXIT.value) {
				errorDialog.showTwoButtonDialog(result.message, Constants.leftButtonText, Constants.rightButtonText, true);
				errorDialog.setRightClickListener(new ExitListener(this, result));
			} else {
				errorDialog.showMessage(result.message);
			}
		}
		errorDialog.setLeftClickListener(new UpgradeListener(this, result));
	}
	
	/**
	 * Always marks the result failed; with isError false, message and code keep their old values.
	 * With useResultInfo set, every task except InitCardTask copies them from PayData.result.
	 * Otherwise the engine returns the message and writes the code into a one-element array used
	 * as an out-parameter.
	 */
	protected void fillResult(TaskParams result, boolean isError) {
		result.failed = true;
		if (isError == true) {
			PayData payData = this.data;
			if ((payData.netConfig.useResultInfo == true) && (!(this instanceof InitCardTask))) {
				result.message = payData.result.message;
				result.resultCode  = payData.result.code;
			}
			else {
				int[] codeHolder = new int[1];
				result.message = payData.payEngine.getResponseMsg(codeHolder);
				result.resultCode  = codeHolder[0];
			}
		}
	}
	
	/**
	 * Shows the card info form with its fields reset and the agreement box unchecked, then focuses
	 * field 1.
	 */
	protected final void showView(LayoutFactory viewFactory) {
		Activity activity = (Activity)this.context;
		CardInfoView view = viewFactory.getCardInfoView(activity);
		view.resetFields();
		view.agreementCheckBox.setChecked(false);
		activity.setContentView(view);
		view.focusField(1);
	}
	
	protected final void showProgress(String message) {
		// Each call makes a new dialog, and dismissProgress can close only the latest one.
		loadingDialog = new MessageDialog(context);
		MessageDialog dialog = loadingDialog;
		RelativeLayout content = dialog.getContentLayout();
		// centered row holding a small spinner followed by the message
		RelativeLayout row = new RelativeLayout(dialog.context);
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rowParams.setMargins(0, Constants.dialogMargin, 0, Constants.dialogMargin);
		content.addView(row, rowParams);
		ProgressBar progressBar = new ProgressBar(dialog.context, null, android.R.attr.progressBarStyleSmallInverse);
		// Ids 10047 and 10009 let the label be placed to the right of the spinner through
		// RIGHT_OF.
		progressBar.setId(10047);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		barParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		barParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The spinner is inset by twice the spacing; the label sits one spacing past the spinner.
		barParams.leftMargin = DimenUtil.toPixels(Constants.spacing * 2);
		row.addView(progressBar, barParams);
		TextLabelView label = new TextLabelView(dialog.context, Constants.messageTextSize, Constants.messageTextColor, message);
		label.setId(10009);
		label.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		labelParams.addRule(RelativeLayout.RIGHT_OF, 10047);
		labelParams.leftMargin = DimenUtil.toPixels(Constants.spacing);
		row.addView(label, labelParams);
		dialog.showContent(content);
	}
	
	/**
	 * Picks the next screen from resultCode. The exit code finishes with fail. Other known codes
	 * open the card, SMS, password, phone or credit card view with the matching fields cleared and
	 * focused. Any other code changes nothing.
	 */
	protected void handleOperation(TaskParams result) {
		PayActivity activity = (PayActivity)this.context;
		int code = result.resultCode;
		LayoutFactory viewFactory = CommonUtils.getPayData(this.context).viewFactory;
		if (code == PayEngine.OperationCode.OPERATION_EXIT.value) {
			activity.finishWithResult("fail");
		}
		else {
			if (code == PayEngine.OperationCode.OPERATION_INPUT_CARD_NUMBER.value) {
	            // The notice appears at most once per flow, and only while useResultInfo is off.
	            if (!this.data.netConfig.useResultInfo && !this.data.netConfig.notified) {
	            	Notifier.show(this.context);
	    			this.data.netConfig.notified = true;
	            }
	            showView(viewFactory);
			}
			else {
				if (code == PayEngine.OperationCode.OPERATION_FETCH_VERFIY_CODE.value) {
					Activity activity2 = (Activity) this.context;
					LayoutFactory viewFactory2 = CommonUtils.getPayData(this.context).viewFactory;
					// While notified is false, the standalone SMS view (key 20010) is shown with
					// its code cleared; otherwise field 3 of the card form is cleared and focused.
					if (!this.data.netConfig.notified) {
						SmsView smsView = (SmsView)viewFactory2.getView(20010);
						smsView.codeInput.editText.setText("");
						activity2.setContentView(smsView);
						smsView.focusOn(smsView.codeInput.editText);
					}
					else {
						CardInfoView lay = viewFactory2.getCardInfoView(activity2);
						lay.clearField(3);
						activity2.setContentView(lay);
						lay.focusField(3);
					}
				}
				else {
					if (code == PayEngine.OperationCode.OPERATION_INPUT_PASSWORD.value) {
						PasswordView passwordView = (PasswordView)viewFactory.getView(20001);
						passwordView.showPopup();
						activity.setContentView(passwordView);
					}
					else {
						if (code == PayEngine.OperationCode.OPERATION_INPUT_PHONENUM.value) {
							Activity activity3 = (Activity) this.context;
				            LayoutFactory viewFactory3 = CommonUtils.getPayData(this.context).viewFactory;
				            CardInfoView view2 = viewFactory3.getCardInfoView(activity3);
				            // Clears both field 2 and field 3, then focuses field 2.
				            view2.clearField(2);
				            view2.clearField(3);
				            activity3.setContentView(view2);
				            view2.focusField(2);
						}
						else {
							if (code == PayEngine.OperationCode.OPERATION_INPUT_CREDITCARD_INFO.value) {
								CreditCardView creditCardView = (CreditCardView)viewFactory.getView(20007);
								creditCardView.resetFields();
								activity.setContentView(creditCardView);
								creditCardView.focusOn(creditCardView.firstRow.editText);
							}
						}
					}
				}
			}
		}
	}
}
