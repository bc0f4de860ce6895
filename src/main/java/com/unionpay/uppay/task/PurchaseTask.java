/*
 * Submits the payment and then shows either the result screen or the error dialog. On the hardware
 * card path it powers the engine on and runs a remote pre-authorisation or purchase with the PIN.
 * On the network path it runs the engine's purchase with the session data. On both paths, card
 * secrets in the session are cleared once they have been read. fillResult is overridden so that
 * failures carry the engine's message and operation code.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.cardform.ResultView;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.LogUtils;
import com.unionpay.uppay.util.PayEngine;

public final class PurchaseTask extends BaseTask {
    public PurchaseTask(Context context) {
        super(context);
    }

    /**
     * Clears the PIN, verify code and security code so they do not outlive this attempt, whether
     * it succeeds or fails.
     */
    private void clearCardFields() {
        this.data.session.pinNumber = null;
        this.data.session.verifyCode = null;
        this.data.session.securityCode = null;
    }

    @Override
    protected final void fillResult(TaskParams params, boolean isFailure) {
        params.failed = true;
        if (isFailure) {
            if (this.data.netConfig.canUseSdCard) {
                params.message = this.data.result.errorMessage;
                params.resultCode = this.data.result.errorCode;
            } else {
                int[] responseMsg = new int[1];
                params.message = this.data.payEngine.getResponseMsg(responseMsg);
                int resultCode = responseMsg[0];
                // If the engine asks for a phone number while a card is bound, the request becomes
                // the card-number operation with its own message. For example,
                // OPERATION_INPUT_PHONENUM with hasNoBindingCard false becomes
                // OPERATION_INPUT_CARD_NUMBER.
                if (resultCode == PayEngine.OperationCode.OPERATION_INPUT_PHONENUM.code &&
                    this.data.netConfig.hasNoBindingCard == false) {
                    resultCode = PayEngine.OperationCode.OPERATION_INPUT_CARD_NUMBER.code;
                    params.message = Constants.inputCardNumberMessage;
                }
                params.resultCode = resultCode;
            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] paramsArray) {
        TaskParams params = ((TaskParams[]) paramsArray)[0];
        if (this.data.netConfig.canUseSdCard) {
            LogUtils.info("uppay", "");
            // The PIN is copied to a local before the session is cleared, so the secrets are wiped
            // even when power-on then fails.
            String pinNumber = this.data.session.pinNumber;
            clearCardFields();
            if (this.data.payEngine.powerOn() == false) {
                fillResult(params, false);
                params.message = Constants.powerOnFailedMessage;
                // A power-on failure reports OPERATION_EXIT as the next operation.
                params.resultCode = PayEngine.OperationCode.OPERATION_EXIT.code;
            } else {
                this.data.selectedCardType.cardNo = null;
                // The current time is stored in data.title and passed to the engine as the
                // transaction time.
                this.data.title = CommonUtils.getCurrentTime();
                boolean result;
                // PreAuth, matched case-insensitively, uses remotePreAuth. Every other type uses
                // remotePurchase.
                if (this.data.selectedCardType.transType.equalsIgnoreCase("PreAuth")) {
                    result = this.data.payEngine.remotePreAuth(
                            this.data.selectedCardType,
                            this.data.selectedBank.bankId, pinNumber,
                            this.data.title, this.data.result);
                } else {
                    result = this.data.payEngine.remotePurchase(
                            this.data.selectedCardType,
                            this.data.selectedBank.bankId, pinNumber,
                            this.data.title, this.data.result);
                }
                if (result == false) {
                    fillResult(params, true);
                }
                this.data.payEngine.powerDown();
            }
        } else {
            this.data.title = CommonUtils.getCurrentTime();
            // The engine receives only the transaction type and the session, so the selected
            // bank's code and tip are copied into the session first.
            this.data.session.bankCode = this.data.selectedBank.code;
            this.data.session.bankTip = this.data.selectedBank.tip;
            int resultCode = this.data.payEngine.purchase(
                    this.data.netConfig.transType, this.data.session);
            // Clears the secrets after the call whatever the result. Any non-zero code counts as a
            // failure.
            clearCardFields();
            if (resultCode != 0) {
                fillResult(params, true);
            }
        }
        return params;
    }

    @Override
    protected final void onPostExecute(final Object params) {
        TaskParams taskParams = (TaskParams) params;
        dismissProgress();
        if (taskParams.failed) {
            showErrorDialog(taskParams);
        } else {
            Activity currentActivity = (Activity) this.context;
            ResultView resultView = new ResultView(currentActivity);
            currentActivity.setContentView(resultView);
        }

        super.onPostExecute(taskParams);
    }

    @Override
    protected final void onPreExecute() {
        showProgress(Constants.purchaseProgressMessage);
        super.onPreExecute();
    }
}
