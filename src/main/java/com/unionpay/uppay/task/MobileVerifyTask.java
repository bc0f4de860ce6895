/*
 * Sends a verification code to the mobile number given as input. On success it shows a dialog
 * naming that number and starts a resend countdown on the CountdownButton passed as extra; on
 * failure (a -1 from payEngine) it shows the error dialog. The dialog body stacks a line holding a
 * prefix label and the number above a note label, all centred in a body layout that is added to
 * the dialog content before the OK button.
 */
package com.unionpay.uppay.task;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.control.CountdownButton;
import com.unionpay.uppay.control.CountdownHandler;
import com.unionpay.uppay.control.CountdownThread;
import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.control.TextLabelView;
import com.unionpay.uppay.util.Constants;

public final class MobileVerifyTask extends BaseTask {

	public MobileVerifyTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		TaskParams tp = ((TaskParams[]) params)[0];
		String mobile = (String) tp.input;
		int result = data.payEngine.sendMobileVerifyCode(mobile);
		if (result == -1) {
			fillResult(tp, true);
		}

		return tp;
	}

	@Override
	protected void onPreExecute() {
		showProgress(Constants.LOADING_TEXT);
		super.onPreExecute();
	}


	@Override
	protected void onPostExecute(Object rs) {
		TaskParams result = (TaskParams) rs;
		dismissProgress();
		
		if (result.failed) {
			showErrorDialog(result);
		} else {
			PayActivity activity = (PayActivity) context;
			MessageDialog dialog = new MessageDialog(activity);
			String mobile = (String) result.input;
			RelativeLayout content = dialog.createContentLayout();
			int fontSize = Constants.itemTextEdit;

			RelativeLayout body = new RelativeLayout(dialog.context);
			RelativeLayout textBlock = new RelativeLayout(dialog.context);
			RelativeLayout mobileLine = new RelativeLayout(dialog.context);
			// Id 10048 lets the note label be placed below this line.
			mobileLine.setId(10048);
			TextLabelView prefixLabel = new TextLabelView(dialog.context,
					fontSize, -1, Constants.mobileLabelText);
			prefixLabel.setId(10011);
			mobileLine.addView(prefixLabel, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			TextLabelView mobileLabel = new TextLabelView(dialog.context,
					fontSize, -1, mobile);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Placed to the right of the prefix label's id 10011, 5 pixels apart.
			lp.addRule(RelativeLayout.RIGHT_OF, 10011);
			lp.leftMargin = 5;
			mobileLine.addView(mobileLabel, lp);
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			textBlock.addView(mobileLine, lp);
			TextLabelView noteLabel = new TextLabelView(dialog.context,
					fontSize, -1, Constants.mobileNoteText);
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.BELOW, 10048);
			textBlock.addView(noteLabel, lp);
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = Constants.dialogTopMargin;
			lp.bottomMargin = Constants.dialogBottomMargin;
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			// The text block is centred within the body, with top and bottom margins taken from
			// Constants.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			body.addView(textBlock, lp);
			body.setId(10009);
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			content.addView(body, lp);

			dialog.addOkButton(content);
			dialog.showLayout(content);
			// The dialog's left button gets a LeftClickListener bound to this task and dialog.
			dialog.setLeftClickListener(new LeftClickListener(this, dialog));
			// extra must hold the CountdownButton that started this send, passed as the second
			// argument of TaskParams(input, extra).
			CountdownButton button = (CountdownButton) result.extra;
			String endTitle = Constants.resendText;
			button.setEnabled(false);

			// The button's current label is read before counting starts and given to
			// CountdownHandler along with the resend text.
			String title = String.valueOf(button.label.getText());
			CountdownHandler h = new CountdownHandler(button, title, endTitle);
			// Each successful send stores a new CountdownThread on the button and starts it, only
			// after the dialog is on screen and the button is disabled.
			button.countdownThread = new CountdownThread(button, h);
			button.countdownThread.start();
		}

		super.onPostExecute(rs);
	}

}
