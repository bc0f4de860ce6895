/*
 * Chooses and shows the payment input screen. doInBackground checks again whether the order amount
 * reaches the limit stored in data.amount. For a bound card it also copies the pending card's
 * fields into selectedBank. onPostExecute shows the generic pay layout when no card is bound;
 * otherwise it shows the SMS, credit card or password view depending on the limit and the card
 * label. Card views are cached in the shared view factory and refreshed on each use.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cardform.CreditCardView;
import com.unionpay.uppay.cardform.PasswordView;
import com.unionpay.uppay.cardform.PayLayout;
import com.unionpay.uppay.cardform.SmsView;
import com.unionpay.uppay.data.BankInfo;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.LayoutFactory;
import com.unionpay.uppay.util.LogUtils;

public final class ShowPayViewTask extends BaseTask {
    public ShowPayViewTask(Context context) {
        super(context);
    }

    @Override
    protected final Object doInBackground(Object[] paramsArray) {
        TaskParams params = ((TaskParams[]) paramsArray)[0];
        // Same comparison as in InitCardTask: an amount equal to or above the limit sets
        // amountExceeded. For example, 200 against a limit of 200 gives true.
        float selectedAmount = Float.parseFloat(CommonUtils
                .normalizeAmount(this.data.selectedCardType.amount));
        if (selectedAmount >= this.data.amount) {
            this.data.netConfig.amountExceeded = true;
        } else {
            this.data.netConfig.amountExceeded = false;
        }
        // selectedBank must already exist, as InitCardTask creates it when it finds a bound card.
        // Fields are copied into that object rather than replacing it, so other holders of the
        // reference see the update.
        if (this.data.netConfig.hasNoBindingCard == false) {
            LogUtils.info("uppay", "businessData.state.hasNoBindingCard == false");
            BankInfo from = this.data.pendingBank;
            BankInfo to = this.data.selectedBank;
            to.bankId = from.bankId;
            to.code = from.code;
            to.icon = from.icon;
            to.hint = from.hint;
            to.name = from.name;
            to.label = from.label;
            to.tip = from.tip;
        }
        return params;
    }

    @Override
    protected final void onPostExecute(final Object params) {
        TaskParams taskParams = (TaskParams) params;
        dismissProgress();
        PayActivity currentActivity = (PayActivity) this.context;
        PayLayout currentView = null;
        LayoutFactory factory = CommonUtils.getPayData(this.context).viewFactory;
        // Order of choice: no bound card gives the pay layout; a bound card over the limit gives
        // the SMS view whatever its type; otherwise the card label chooses the view.
        if (this.data.netConfig.hasNoBindingCard) {
            currentView = CommonUtils.getPayData(this.context).viewFactory.createPayLayout(currentActivity);
        } else {
            // The label holds the card type copied from pendingBank, compared case-insensitively
            // below.
            String cardType = this.data.selectedBank.label;
            if (this.data.netConfig.amountExceeded) {
                SmsView smsView = (SmsView) factory.getView(20010);
                if (smsView == null) {
                    smsView = new SmsView(currentActivity);
                    factory.putView(20010, smsView);
                }
                smsView.updateView();
                currentView = smsView;
            } else if ("CreditCard".equalsIgnoreCase(cardType)) {
                CreditCardView creditCardView = (CreditCardView) factory
                        .getView(20007);
                if (creditCardView == null) {
                    creditCardView = new CreditCardView(currentActivity);
                    factory.putView(20007,
                            creditCardView);
                }
                // Refreshes the card detail and the view on every show, so a cached view reflects
                // the current bound card.
                creditCardView.detailView.refresh();
                creditCardView.updateView();
                currentView = creditCardView;
            } else if ("DebitCard".equalsIgnoreCase(cardType)
                    || "PrepaidCard".equalsIgnoreCase(cardType)) {
                LogUtils
                        .info("uppay", " current status: binded card & card type is:debit or prepaid");
                LogUtils.info("uppay", "createInputPasswordView() +++");
                LayoutFactory aBinder = CommonUtils.getPayData(this.context).viewFactory;
                PasswordView passwordView = (PasswordView) aBinder.getView(20001);
                if (passwordView == null) {
                    passwordView = new PasswordView(currentActivity);
                    aBinder.putView(20001, passwordView);
                }
                // The password view is refreshed and set to SMS mode every time, whether it was
                // newly created or reused.
                passwordView.cardDetailView.refresh();

                passwordView.setSmsMode(true);

                currentView = passwordView;
                LogUtils.info("uppay", "createInputPasswordView() ---");
            }
        }
        currentActivity.setContentView(currentView);

        super.onPostExecute(taskParams);
    }
}
