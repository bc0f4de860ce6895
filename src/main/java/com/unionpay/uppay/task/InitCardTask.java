/*
 * Prepares a payment session. It checks the caller's transaction fields, maps the transaction type
 * to a number, and probes whether the hardware card ("SD card") path works. If that path is
 * unusable, it prepares the network ("no card") path: it looks up any bound card, picks a device
 * identifier and calls the engine's init. The constructor must run before execution because it
 * sets up the engine's JNI environment with the app id and environment flag. Outcomes are returned
 * in TaskParams. onPostExecute shows a root warning when an su binary exists; otherwise it shows
 * the error dialog or the pay view. The root dialog listeners call back into showErrorDialog and
 * showPayView.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cardform.LoadingView;
import com.unionpay.uppay.cardform.PayCardView;
import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.data.BankInfo;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.data.TransParams;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;
import com.unionpay.uppay.util.DeviceUtils;
import com.unionpay.uppay.util.LogUtils;
import com.unionpay.uppay.util.Notifier;
import com.unionpay.uppay.util.PayEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public final class InitCardTask extends BaseTask {
    public InitCardTask(Context context) {
        super(context);
        // The context must be an Activity, and later methods also cast it to PayActivity.
        Activity activity = (Activity) context;
        data.payEngine.initJNIEnv(
                activity,
                data.selectedCardType.appId,
                data.netConfig.envFlag);
    }

    /**
     * Package-private so that RootDialogYesListener can open the pay view after the root warning.
     * The new view replaces whatever was cached under key 20004.
     */
    void showPayView(Activity currentActivity) {
        PayCardView payView = new PayCardView(currentActivity);
        CommonUtils.getPayData(this.context).viewFactory.putView(
                20004, payView);
        currentActivity.setContentView(payView);
    }

    /**
     * Drops the pending and selected card and the card number, clears the notification, and marks
     * the user as having no bound card. The flow then continues with manual card entry.
     */
    private void resetBusinessState() {
        Notifier.clearNotification(this.context);
        this.data.pendingBank = null;
        this.data.selectedBank = null;
        this.data.selectedCardType.cardNo = null;
        this.data.netConfig.hasNoBindingCard = true;
    }

    /**
     * Stores the engine's limit in data.amount and sets amountExceeded when the order amount
     * reaches the limit. For example, a limit of 500.00 and an amount of 500.00 give 500 >= 500,
     * so amountExceeded is true. If the normalised limit is null, both fields keep their previous
     * values. The order amount must normalise to a number, or parseFloat throws.
     */
    private void checkLimitAmount() {
        String amountString = CommonUtils.normalizeAmount(this.data.payEngine
                .getLimitedAmout());
        if (amountString != null) {
            this.data.amount = Float.parseFloat(amountString);
            float selectedAmount = Float
                    .parseFloat(CommonUtils
                            .normalizeAmount(this.data.selectedCardType.amount));
            if (selectedAmount >= this.data.amount) {
                this.data.netConfig.amountExceeded = true;
            } else {
                this.data.netConfig.amountExceeded = false;
            }
        }
    }

    private boolean loadSdCardBankList() {
        boolean result = false;
        LogUtils.debug("uppay", "fetchBankcardListForSD() +++ \n");
        // A new list is assigned before the engine call, so a failed call leaves an empty list
        // rather than an old one.
        this.data.bankCards = new ArrayList<BankInfo>();

        // Success needs both a true return and at least one card. An engine that reports success
        // with zero cards still counts as no hardware card.
        if (this.data.payEngine.getBankCardList(CommonUtils.getCurrentTime(),
                this.data.bankCards, this.data.result)
                && this.data.bankCards.size() != 0) {
            LogUtils.debug("uppay", " support [*sd card*] pay. \n");
            for (int i = 0; i < this.data.bankCards.size(); i++) {
                LogUtils.debug("uppay", "card idx:"
                        + this.data.bankCards.get(i).bankId + " card Num:"
                        + this.data.bankCards.get(i).code);
            }
            result = true;
        } else {
            LogUtils.debug("uppay", " support [*no card*] pay. \n");
        }
        LogUtils.debug("uppay", "fetchBankcardListForSD() --- \n");
        return result;
    }

    @Override
    protected final void showErrorDialog(TaskParams params) {
        // Stops the loading spinner before showing the dialog. The loading view must already be
        // cached under key 20002, or this throws NullPointerException.
        LoadingView loadingView = (LoadingView) this.data.viewFactory
                .getView(20002);
        loadingView.spinner.clearAnimation();
        super.showErrorDialog(params);
    }

    @Override
    protected final void handleOperation(TaskParams params) {
        Log.d("uppay", "InitCardEngine doSkipToOtherView +++");
        // The result code is read as the next operation the engine requests, compared against the
        // PayEngine operation codes.
        int operationId = params.resultCode;
        final PayActivity activity = (PayActivity) this.context;
        if (operationId == PayEngine.OperationCode.OPERATION_DO_NOTHING.code) {
            Log.d("uppay",
                    "InitCardEngine doSkipToOtherView operation_do_nothing");
            // For "do nothing" there is no way forward, so the activity cleans up and finishes
            // with the result "fail".
            activity.cleanUp();
            activity.finishWithResult("fail");
        } else if (operationId == PayEngine.OperationCode.OPERATION_PAYAMOUNT_LIMITED.code) {
            Log.d("uppay",
                    "InitCardEngine doSkipToOtherView 3");
            Log.d("uppay",
                "InitCardEngine doSkipToOtherView operation_payamount_limited");
            // When the amount is limited, any bound card is discarded and the limit is checked
            // again before the pay view opens, so the user continues with card entry.
            resetBusinessState();
            checkLimitAmount();
            showPayView(activity);
        } else {
            Log
                    .d("uppay",
                            "InitCardEngine doSkipToOtherView 4");
            // Any other code is handled by the base class.
            super.handleOperation(params);
        }
        Log.d("uppay", "InitCardEngine doSkipToOtherView ---");
    }

    @Override
    protected final Object doInBackground(Object[] paramsArray) {
        TaskParams params = ((TaskParams[]) paramsArray)[0];
        // First check: all five base fields must be non-empty. A null selectedCardType also leaves
        // valid false. This check reports no failure itself; it only controls whether the type is
        // mapped.
        boolean valid = false;
        TransParams transParams = this.data.selectedCardType;
        if (transParams != null) {
            if (CommonUtils.isEmptyValue(transParams.transType)
                    || CommonUtils.isEmptyValue(transParams.merchantId)
                    || CommonUtils.isEmptyValue(transParams.terminalId)
                    || CommonUtils.isEmptyValue(transParams.amount)
                    || CommonUtils.isEmptyValue(transParams.orderId)) {
                valid = false;
            } else {
                valid = true;
            }
        }
        LogUtils.info("uppay", "checkPaaValid : "
            + valid);
        if (valid) {
            // Maps the type case-insensitively: Purchase 0, PurchaseAdvice 1, Repayment 2, PreAuth
            // 3. An unknown type, or a failed first check, leaves netConfig.transType unchanged.
            if (this.data.selectedCardType.transType
                    .equalsIgnoreCase("Purchase")) {
                this.data.netConfig.transType = 0;
            } else if (this.data.selectedCardType.transType
                    .equalsIgnoreCase("PurchaseAdvice")) {
                this.data.netConfig.transType = 1;
            } else if (this.data.selectedCardType.transType
                    .equalsIgnoreCase("Repayment")) {
                this.data.netConfig.transType = 2;
            } else if (this.data.selectedCardType.transType
                    .equalsIgnoreCase("PreAuth")) {
                this.data.netConfig.transType = 3;
            }
        }
        LogUtils.info("uppay", "determineUPCardOrNoCardPay() +++");
        // The card probe starts with checkedCard cleared.
        this.data.netConfig.checkedCard = false;
        // The hardware path needs both a successful power-on and a non-empty card list. Power-down
        // runs only after a successful power-on.
        boolean powerOnResult = this.data.payEngine.powerOn();
        if (powerOnResult && loadSdCardBankList()) {
            this.data.netConfig.canUseSdCard = true;
            LogUtils.info("uppay", "can use sd card");
        } else {
            this.data.netConfig.canUseSdCard = false;
        }
        if (powerOnResult) {
            this.data.payEngine.powerDown();
        }
        LogUtils.info("uppay", "determineUPCardOrNoCardPay() ---");
        if (this.data.netConfig.canUseSdCard) {
            LogUtils.info("uppay", "checkPaaForSdCardPay() +++");
            // The hardware path checks its own set of fields, including accountNo and the order
            // details. If they are incomplete, params is marked failed with the generic error
            // message. This path never calls the engine's init.
            TransParams params1 = this.data.selectedCardType;
            valid = false;
            if (params1 != null
                    && !CommonUtils.isEmptyValue(params1.transType)
                    && !CommonUtils.isEmptyValue(params1.amount)
                    && !CommonUtils.isEmptyValue(params1.terminalId)
                    && !CommonUtils.isEmptyValue(params1.orderNo)
                    && !CommonUtils.isEmptyValue(params1.orderTime)
                    && !CommonUtils.isEmptyValue(params1.orderDesc)
                    && !CommonUtils.isEmptyValue(params1.accountNo)) {
                valid = true;
            }
            if (!valid) {
                fillResult(params, false);
                params.message = Constants.errorMessage;
            }
            LogUtils.info("uppay", new StringBuilder().append("checkPaaForSdCardPay() ---, valid:").append(valid).toString());
        } else {
            TransParams params2 = this.data.selectedCardType;
            valid = false;
            // Repayment (type 2) only needs the reference number, auth code and original
            // reference. Every other type needs the ten order and terminal fields below.
            if (this.data.netConfig.transType == 2) {
                if (params2 != null && !CommonUtils.isEmptyValue(params2.refNo) && !CommonUtils.isEmptyValue(params2.authCode)
                        && !CommonUtils.isEmptyValue(params2.origRef)) {
                    valid = true;
                }
                LogUtils.debug("uppay", new StringBuilder().append("trans type is repayment, valid = ").append(valid).toString());
            } else {
                if (params2 != null
                        && !CommonUtils.isEmptyValue(params2.transType)
                        && !CommonUtils.isEmptyValue(params2.merchantId)
                        && !CommonUtils.isEmptyValue(params2.terminalId)
                        && !CommonUtils.isEmptyValue(params2.amount)
                        && !CommonUtils.isEmptyValue(params2.orderNo)
                        && !CommonUtils.isEmptyValue(params2.orderTime)
                        && !CommonUtils.isEmptyValue(params2.orderDesc)
                        && !CommonUtils.isEmptyValue(params2.expiry)
                        && !CommonUtils.isEmptyValue(params2.orderId)
                        && !CommonUtils.isEmptyValue(params2.traceNo)) {
                    valid = true;
                }

                LogUtils.debug("uppay", new StringBuilder()
                        .append("trans type is not repayment, valid = ")
                        .append(valid).toString());
            }

            if (!valid) {
                fillResult(params, false);
                params.message = Constants.errorMessage;
            }
            // Only a valid no-card request goes on to the bound card lookup, device identity and
            // engine init.
            if (valid) {
                // The machine name is "Android " followed by the system version, passed through
                // sanitize before it goes to init.
                String machineName = CommonUtils.sanitize("Android " + DeviceUtils.getSystemVersion());
                SharedPreferences dataCache = this.context
                        .getSharedPreferences(
                                "union_pay_cache_data.pref",
                                Context.MODE_PRIVATE);
                boolean checkedInsertCard = false;

                // In mode 3 the caller's PayData decides whether a card is bound. In other modes
                // the "hasBindingCard" flag in the private preferences file decides, defaulting to
                // false.
                if (((PayActivity) this.context).payData.netConfig.mode == 3) {
                    // card info handed in by the caller must be complete and of a known card type
                    PayData payData = ((PayActivity) this.context).payData;
                    checkedInsertCard = payData.uniqueId != null
                            && payData.uniqueId.length() != 0
                            && payData.cardName != null
                            && payData.cardName.length() != 0
                            && payData.cardType != null
                            && ("CreditCard".equalsIgnoreCase(payData.cardType)
                                    || "DebitCard".equalsIgnoreCase(payData.cardType)
                                    || "PrepaidCard".equalsIgnoreCase(payData.cardType))
                            && payData.cardNumber != null
                            && payData.cardNumber.length() != 0;
                } else {
                    checkedInsertCard = dataCache.getBoolean(
                            "hasBindingCard", false);
                }

                // hasNoBindingCard is always set to the opposite of checkedInsertCard. Later
                // screens rely on it to know whether pendingBank holds a card.
                this.data.netConfig.hasNoBindingCard = !checkedInsertCard;
                if (checkedInsertCard) {
                    LogUtils
                            .info("uppay",
                                    "InitCardEngineTask.doInitForNoCardPay hasBinding = true");

                    // The card index always comes from preferences, defaulting to 0, even in mode
                    // 3.
                    int cardIndex = dataCache.getInt(
                            "cardInfo_index", 0);
                    String cardUniqueID;
                    String cardType;
                    String cardName;
                    String logoPath;
                    if (((PayActivity) this.context).payData.netConfig.mode == 3) {
                        cardUniqueID = ((PayActivity) this.context).payData.uniqueId;
                        cardType = ((PayActivity) this.context).payData.cardType;
                        cardName = ((PayActivity) this.context).payData.cardName;
                        logoPath = null;
                    } else {
                        // In other modes the cached type defaults to "DebitCard" when absent. The
                        // cached id, name and logo path default to null.
                        cardUniqueID = dataCache.getString(
                                "cardInfo_uniqueID", null);
                        cardType = dataCache.getString(
                                "cardInfo_type",
                                "DebitCard");
                        cardName = dataCache.getString(
                                "cardInfo_name", null);
                        logoPath = dataCache.getString(
                                "cardInfo_logoPath",
                                null);
                    }

                    BankInfo bankInfo = new BankInfo(cardIndex, cardName,
                            null, cardType, logoPath, cardUniqueID);

                    // pendingBank keeps the found card. selectedBank becomes an empty BankInfo,
                    // which ShowPayViewTask fills from pendingBank later. The order's card number
                    // takes pendingBank.tip as set by the BankInfo constructor.
                    this.data.pendingBank = bankInfo;
                    this.data.selectedBank = new BankInfo();
                    this.data.selectedCardType.cardNo = this.data.pendingBank.tip;
                }

                // The device model goes through the same sanitize step as the machine name.
                String machineType = CommonUtils.sanitize(Build.MODEL);
                PayEngine payEngine = this.data.payEngine;
                TransParams selectedCardType = this.data.selectedCardType;
                String flag;
                Context context = this.context;
                // Picks the device identifier. Mode 3 uses the cached id from PayData. Otherwise
                // it tries the telephony device id, then the Wi-Fi MAC address, then a UUID stored
                // under "uuid" in preferences.
                if (((PayActivity) context).payData.netConfig.mode == 3) {
                    flag = ((PayActivity) context).payData.cachedDeviceId;
                } else {
                    flag = ((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE))
                            .getDeviceId();
                    if (flag == null || flag.length() <= 0) {
                        WifiInfo connectionInfo = ((WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE))
                                .getConnectionInfo();
                        if (connectionInfo == null
                                || (flag = connectionInfo.getMacAddress()) == null
                                || flag.length() <= 0) {
                            SharedPreferences sp = context
                                    .getSharedPreferences(
                                            "union_pay_cache_data.pref",
                                            Context.MODE_PRIVATE);
                            flag = sp.getString("uuid",
                                    null);
                            // A UUID is generated and committed only when none is stored, so every
                            // later run without a device id or MAC sends the same value.
                            if (flag == null) {
                                flag = UUID.randomUUID().toString();
                                SharedPreferences.Editor edit = context
                                        .getSharedPreferences(
                                                "union_pay_cache_data.pref",
                                                Context.MODE_PRIVATE)
                                        .edit();
                                edit.putString("uuid", flag);
                                edit.commit();
                            }
                        }
                    }
                }
                int retval = payEngine.init(selectedCardType, machineType,
                        machineName, flag, this.data.netConfig.transType);
                // A return of 0 from init means success.
                if (retval == 0) {
                    // With a bound card, the phone number and the bound card's number are read
                    // from the engine after init. pendingBank.code gets the card number here.
                    if (checkedInsertCard) {
                        this.data.session.phoneNumber = this.data.payEngine
                                .getPhoneNumber();
                        LogUtils.info("uppay",
                                "businessData.payEngine.getCardNumber():"
                                        + this.data.payEngine.getCardNumber());
                        this.data.pendingBank.code = this.data.payEngine
                                .getCardNumber();
                    }
                    // The limit is checked on every successful init, with or without a bound card.
                    checkLimitAmount();
                } else {
                    // On failure the engine's response code decides what happens. A request to
                    // enter a card number is not treated as an error: the bound card is dropped,
                    // the limit is still checked, and the pay view opens for card entry.
                    int[] responseMsg = new int[1];
                    this.data.payEngine.getResponseMsg(responseMsg);
                    if (responseMsg[0] == PayEngine.OperationCode.OPERATION_INPUT_CARD_NUMBER.code) {
                        resetBusinessState();
                        checkLimitAmount();
                    } else {
                        // This branch only runs when canUseSdCard is false, so the condition holds
                        // and every other response code is reported as a failure.
                        if (!this.data.netConfig.canUseSdCard) {
                            fillResult(params, true);
                        }
                    }
                }
            }
        }
        return params;
    }

    @Override
    protected final void onPostExecute(final Object params) {
        TaskParams taskParams = (TaskParams) params;
        Activity currentActivity = (Activity) this.context;
        // If the activity is already finishing, nothing is shown.
        if (currentActivity.isFinishing()) {
            return;
        }
        // An su binary at this path replaces the normal outcome with a root warning. The task's
        // outcome is held by RootDialogYesListener and acted on only if the user continues;
        // cancelling finishes the activity with "cancel".
        File file = new File("/system/bin/su");
        if (file.exists()) {
            Log.i("uppay", " showRootMessage +++");
            LoadingView loadingView = (LoadingView) this.data.viewFactory
                    .getView(20002);
            loadingView.spinner.clearAnimation();
            PayActivity payActivity = ((PayActivity) this.context);
            MessageDialog messageDialog = new MessageDialog(this.context);
            messageDialog.showDefaultDialog(Constants.rootMessage, true);
            messageDialog.setLeftClickListener(new RootDialogYesListener(this,
                    messageDialog, taskParams, payActivity));
            messageDialog.setRightClickListener(new RootDialogCancelListener(
                    this, messageDialog, payActivity));
        } else if (((TaskParams) params).failed) {
            showErrorDialog((TaskParams) params);
        } else {
            showPayView(currentActivity);
        }

        super.onPostExecute(taskParams);
    }
}
