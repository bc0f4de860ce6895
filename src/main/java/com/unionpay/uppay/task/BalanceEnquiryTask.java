/*
 * Runs a card balance enquiry in the background and then shows the balance in a dialog.
 * onPreExecute shows a progress message. doInBackground powers the payment engine on, asks for the
 * balance of the selected account and bank using the PIN given as the task input, and powers the
 * engine down. onPostExecute shows the error dialog on failure. Otherwise it builds a row of
 * prefix, amount and suffix, reading the amount from the shared PayData result. The dialog's OK
 * button hands control to BalanceViewClickListener, which returns to the bank card list.
 */
package com.unionpay.uppay.task;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.control.TextLabelView;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.DimenUtil;

public final class BalanceEnquiryTask extends BaseTask {
    public BalanceEnquiryTask(Context context) {
        super(context);
    }

    @Override
    protected final Object doInBackground(Object[] paramsArray) {
        TaskParams params = ((TaskParams[]) paramsArray)[0];
        // When power-on fails, no enquiry runs and no power-down is needed. The fixed power-on
        // message replaces any message fillResult wrote.
        if (!this.data.payEngine.powerOn()) {
            fillResult(params, false);
            params.message = Constants.powerOnFailedMessage;
        } else {
            // The task input must be the PIN as a String; any other type makes this cast throw
            // ClassCastException.
            String pinNumber = (String) params.input;
            // The engine writes its response into data.result, and the dialog later reads the
            // balance from a PayData result.
            boolean result = this.data.payEngine.balanceEnquiry(
                this.data.selectedCardType.accountNo,
                this.data.selectedBank.bankId, pinNumber,
                CommonUtils.getCurrentTime(), this.data.result);
            if (result == false) {
                fillResult(params, true);
            }
            // Runs whether the enquiry succeeded or failed, so every successful power-on is paired
            // with a power-down.
            this.data.payEngine.powerDown();
        }
        return params;
    }

    @Override
    protected final void onPostExecute(final Object paramObject) {
        TaskParams taskParams = (TaskParams) paramObject;
        dismissProgress();
        if (taskParams.failed) {
            showErrorDialog(taskParams);
        } else {
            PayData payData = CommonUtils.getPayData(this.context);
            MessageDialog dialog = new MessageDialog(this.context);
            String balanceAmount = payData.result.balance;
            RelativeLayout contentLayout = dialog.createContentLayout();
            RelativeLayout layout = new RelativeLayout(dialog.context);
            RelativeLayout balanceLayout = new RelativeLayout(
                    dialog.context);
            // -2 is WRAP_CONTENT for width and height. A new LayoutParams is made for each child
            // because rules added to one object would carry over to the next view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    -2, -2);
            TextLabelView prefixLabel = new TextLabelView(
                    dialog.context, Constants.textStyle, -1,
                    Constants.prefixLabel);
            // The ids let the next labels use rule 1 (RIGHT_OF), which lays the row out left to
            // right as prefix, amount, suffix.
            prefixLabel.setId(10011);
            balanceLayout.addView(prefixLabel, params);
            params = new RelativeLayout.LayoutParams(
                    -2, -2);
            TextLabelView sumLabel = new TextLabelView(
                    dialog.context, Constants.textStyle, -1,
                    balanceAmount);
            sumLabel.setId(10012);
            params.addRule(1, 10011);
            balanceLayout.addView(sumLabel, params);
            params = new RelativeLayout.LayoutParams(
                    -2, -2);
            TextLabelView suffixLabel = new TextLabelView(
                    dialog.context, Constants.textStyle, -1,
                    Constants.suffixLabel);
            params.addRule(1, 10012);
            balanceLayout.addView(suffixLabel, params);
            params = new RelativeLayout.LayoutParams(
                    -2, -2);
            params.topMargin = Constants.layoutTopMargin;
            params.bottomMargin = Constants.layoutBottomMargin;
            // Rule 13 with -1 (true) is CENTER_IN_PARENT. It centres the row in its wrapper, with
            // the configured top and bottom margins around it.
            params.addRule(13, -1);
            layout.addView(balanceLayout, params);
            layout.setId(10009);
            params = new RelativeLayout.LayoutParams(
                    -2, -2);
            // The side margin is given in dp and converted to pixels here. Rule 14
            // (CENTER_HORIZONTAL) then centres the wrapper in the dialog content.
            params.leftMargin = DimenUtil
                    .dpToPx(Constants.dialogSideMargin);
            params.rightMargin = DimenUtil
                    .dpToPx(Constants.dialogSideMargin);
            params.addRule(14, -1);
            contentLayout.addView(layout, params);
            dialog.addOkButton(contentLayout);
            dialog.showLayout(contentLayout);
            dialog.setLeftClickListener(new BalanceViewClickListener(this, dialog));
        }

        super.onPostExecute(taskParams);
    }

    @Override
    protected final void onPreExecute() {
        showProgress(Constants.balanceProgressMessage);
        super.onPreExecute();
    }
}
