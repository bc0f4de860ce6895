/*
 * Runs the start of a payment session. It reads the launch parameters from the Activity's Intent
 * into transData, sets up the native engine and sends an "init" request, then handles the parsed
 * reply in onParamsParsed. The reply can offer or force an upgrade: showUpgradeChoice pairs
 * DownloadClickListener with RetryClickListener, and the download ends in onDownloadResult. Cards
 * come from two places: server cards in cardList from the reply, and reader cards in asyncCardList
 * from CardListCallback. showContentView2 counts completion events in callbackCount before it
 * picks and filters the cards and moves to page 2. A failure at any step ends in an error dialog
 * through showStatusPage.
 */
package com.unionpay.mpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.card.reader.CardReader;
import com.unionpay.mpay.config.Constants;
import com.unionpay.mpay.net.HttpRequest;
import com.unionpay.mpay.res.Strings;
import com.unionpay.mpay.utils.DeviceInfo;
import com.unionpay.mpay.utils.DownloadTask;
import com.unionpay.mpay.utils.FileUtil;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.utils.Logger;
import com.unionpay.mpay.utils.PayParamParser;
import com.unionpay.mpay.utils.UPPayEngine;
import com.unionpay.mpay.utils.UserIdStore;
import com.unionpay.pboctransaction.model.PayCard;
import com.unionpay.pboctransaction.model.ServerCard;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.TransactionData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadingView extends BasePayView implements DownloadTask.Callback {
    /**
     * Texts from the reply's "cards_desc". Items 0, 1 and 2 label card types 8, 4 and 16 in
     * showContentView2; when this is null the Strings defaults are used instead.
     */
    private JSONArray cardsDesc;
    private ProgressBar progressBar = null;
    /**
     * Taken from the reply's upgrade_info. "00" continues, "02" ends in exitPay through
     * createContentLayout, and any other value shows the upgrade alert. It is null until
     * onParamsParsed sets it, so createContentLayout must not run before then.
     */
    private String upgradeType = null;
    /**
     * Set to 1 once the init request is sent. onParamsParsed only acts on a reply while this is 1,
     * then sets it back to 0.
     */
    private int initState = 0;
    /**
     * Raised by CardListCallback.onCardsRead and by createContentLayout. showContentView2 goes on
     * once this equals 2, or earlier when the trade privilege is "1".
     */
    volatile int callbackCount = 0;
    /**
     * Server cards built from the reply's "cards" arrays; it stays null when the reply has none.
     */
    public List<PayCard> cardList = null;
    /**
     * Reader cards added by CardListCallback; the list is created on the first non-empty delivery.
     */
    public List<PayCard> asyncCardList = null;
    /**
     * Set on the first pass of showContentView2 that gets past its wait, so the cards are chosen
     * and shown only once.
     */
    private boolean contentShown = false;
    /**
     * Becomes true only after an init reply with upgrade type "00" has been parsed.
     */
    private boolean initDone = false;

    /**
     * Fills transData from the launch Intent and creates the card reader. It then chooses the
     * server URL from the server mode and starts the native engine. If the entry data and the
     * engine handle are both usable, it sends the "init" request; otherwise it shows an error
     * status.
     */
    public LoadingView(Context context) {
        super(context);
        this.pageState = 1;
        initBottomBar();
        Activity mainActivity = (Activity) context;
        boolean mbSucceedEnter = false;
        Intent params = mainActivity.getIntent();
        boolean frontNotify;
        if (params == null) {
            mbSucceedEnter = false;
        } else {
            TransactionData data = this.transData;
            String dataString = params.getDataString();
            Bundle mExtrasBundle = params.getExtras();
            // A non-empty data string means the view was opened from a URI, which is handled as
            // request id 1000. Otherwise the request id and the plugin flag come from the extras.
            if (dataString == null || dataString.length() <= 0) {
                if (mExtrasBundle != null) {
                    data.launchInfo.requestId = mExtrasBundle.getInt("reqOriginalId");
                    Logger.info("uppay", "reqID:" + data.launchInfo.requestId);
                    data.launchInfo.invokedByPlugin = mExtrasBundle.getBoolean("invokedbyplugin");
                }
            } else {
                data.launchInfo.requestId = 1000;
                Logger.info("uppay", "nativeBrowser data:"
                        + dataString);
            }
            // Each request id reads its own extras. mbSucceedEnter records whether usable payment
            // parameters were obtained, and it stays false for ids not listed here.
            switch (data.launchInfo.requestId) {
                case 0:
                case 2:
                    data.launchInfo.serverMode = mExtrasBundle.getString("ex_mode");
                    Logger.debug("uppay", "mServerIdentifier = "
                            + data.launchInfo.serverMode);
                    data.tn = mExtrasBundle.getString("tn");
                    data.appId = mExtrasBundle.getString("appID");
                    // A missing appID becomes an empty string so that "%s" in the init message
                    // receives a value.
                    if (data.appId == null) {
                        data.appId = "";
                    }
                    String tmpFrontChoice = mExtrasBundle
                            .getString("frontNotifyByPlugin");
                    // An absent or empty frontNotifyByPlugin keeps the default front notification
                    // on; any other value turns it off.
                    if (tmpFrontChoice == null || tmpFrontChoice.length() == 0) {
                        frontNotify = true;
                    } else {
                        frontNotify = false;
                    }
                    data.defaultFrontNotify = frontNotify;
                    // A tn that is null, or blank after trimming, leaves entry failed, and this
                    // leads to status 5 below.
                    if (data.tn == null || data.tn.trim().length() <= 0) {
                        mbSucceedEnter = false;
                    } else {
                        mbSucceedEnter = true;
                        Logger.debug("uppay",
                                "tn from bundle:"
                                        + data.tn);
                    }
                    data.resultUrl = mExtrasBundle.getString("ResultURL");
                    Logger.debug("uppay",
                            "result URL:"
                                    + data.resultUrl);
                    break;
                case 1:
                    String uppayUri = mExtrasBundle.getString("uppayuri");
                    data.launchInfo.resultIntentAction = mExtrasBundle.getString("resultIntentAction");
                    // Case 1 reads a URI string from the extras and parses it the same way as the
                    // browser case 1000.
                    mbSucceedEnter = PayParamParser.parseUri(uppayUri, data);
                    break;
                case 3:
                    mbSucceedEnter = false;
                    data.launchInfo.serverMode = mExtrasBundle.getString("ex_mode");
                    data.launchInfo.tencentUid = mExtrasBundle.getString("tencentUID");
                    data.launchInfo.tencentWid = mExtrasBundle.getString("tencentWID");
                    data.tn = mExtrasBundle.getString("tn");
                    // Case 3 needs both a non-blank tn and a non-blank tencentWID; if either is
                    // missing, entry stays failed.
                    if (!(data.tn == null || data.tn.trim().length() <= 0
                            || data.launchInfo.tencentWid == null || data.launchInfo.tencentWid
                            .trim().length() <= 0)) {
                        mbSucceedEnter = true;
                    }
                    break;
                case 4:
                    String paydata = mExtrasBundle.getString("paydata");
                    Logger.info("PluginEx", " paydata="
                            + paydata);
                    // Case 4 decodes the paydata extra first and then parses the decoded data into
                    // transData.
                    mbSucceedEnter = PayParamParser.parsePayData(PayParamParser.decodePayData(paydata), data);
                    break;
                case 1000:
                    mbSucceedEnter = PayParamParser.parseUri(dataString, data);
                    break;
                default:
                    break;
            }
            // Request ids 2 and 3 mark partner mode. Partner mode is passed to initJNIEnv and also
            // makes the terminal type "2" further down.
            if (data.launchInfo.requestId == 2 || data.launchInfo.requestId == 3) {
                data.launchInfo.partnerMode = true;
            }
        }
        // Server mode "00" is passed to the reader as a flag. CardListCallback sends the reader's
        // cards back into this view.
        this.transData.cardReader = new CardReader(this.context, new CardListCallback(this),
                "00".equalsIgnoreCase(this.transData.launchInfo.serverMode));
        this.initDone = false;
        UPPayEngine urlEngine = engine;
        // Turns the server mode into a URL index: "01" gives 1, "02" gives 2, "98" gives 98 and
        // "99" gives 99. Anything else, "00" included, gives 0.
        int urlIndex = 0;
        if (urlEngine.data.launchInfo.serverMode.equalsIgnoreCase("01")) {
            urlIndex = 1;
        } else if (urlEngine.data.launchInfo.serverMode.equalsIgnoreCase("02")) {
            urlIndex = 2;
        } else if (urlEngine.data.launchInfo.serverMode.equalsIgnoreCase("98")) {
            urlIndex = 98;
        } else if (urlEngine.data.launchInfo.serverMode.equalsIgnoreCase("99")) {
            urlIndex = 99;
        }
        String serverUrl = urlEngine.getServerUrl(urlIndex);
        Logger.debug("uppay",
                "url  is : " + serverUrl);
        urlEngine.request = new HttpRequest(serverUrl);
        // Any server mode other than "00" is passed to the native engine as test mode.
        boolean isTest = !this.transData.launchInfo.serverMode.equalsIgnoreCase("00");
        long initJNIEnv = engine.initJNIEnv(mainActivity, isTest, this.transData.launchInfo.partnerMode);
        // A handle of -1 always shows status 7. If entry failed and the handle is not -1, status 5
        // is shown. If entry succeeded but the handle is 0, status 7 is shown.
        if (!mbSucceedEnter || initJNIEnv == 0 || initJNIEnv == -1) {
            if (initJNIEnv == -1 || (mbSucceedEnter && initJNIEnv == 0)) {
                showStatusPage(7, null);
            } else if (!mbSucceedEnter) {
                showStatusPage(5, null);
            }
        } else {
            // Opens onParamsParsed for the coming init reply.
            this.initState = 1;
            engine.nativeHandle = initJNIEnv;
            UPPayEngine payEngine = engine;
            String paramValue = this.transData.tn;
            long handle = payEngine.nativeHandle;
            Context context2 = payEngine.context;
            TransactionData transactionData = payEngine.data;
            // The terminal type is "1" by default and "2" when the request id is 2 or 3.
            String terminalType = "1";
            if (!(transactionData.launchInfo == null || (transactionData.launchInfo.requestId != 2 && transactionData.launchInfo.requestId != 3))) {
                terminalType = "2";
            }
            String appId = payEngine.data.appId;
            // The twelve values fill the twelve "%s" slots of the init message below, in the same
            // order.
            Object[] formatArgs = new Object[12];
            formatArgs[0] = paramValue;
            TransactionData transData = (TransactionData) ((PayActivityEx) context2).getTransactionData(null);
            // For request id 3 the user is the tencentWID. Otherwise a device identifier is used,
            // and the stored uid replaces it when that identifier is null or empty.
            if (transData.launchInfo.requestId == 3) {
                paramValue = transData.launchInfo.tencentWid;
            } else {
                // A su binary means a rooted device; the MAC address is used as the user then
                boolean checkFeature = new File("/system/bin/su").exists();
                if (checkFeature) {
                    paramValue = DeviceInfo.getMacAddress(context2);
                } else {
                    paramValue = ((TelephonyManager) context2.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
                if (paramValue == null || paramValue.length() == 0) {
                    paramValue = UserIdStore.getUid(context2);
                }
                Logger.debug("uppay", "user=" + paramValue);
            }
            formatArgs[1] = paramValue;
            formatArgs[2] = Locale.getDefault().toString();
            formatArgs[3] = DeviceInfo.getTerminalVersion(context2);
            // Written as width*height, for example "720*1280" on a 720 by 1280 screen.
            formatArgs[4] = (Constants.screenWidth + "*" + Constants.screenHeight).trim();
            formatArgs[5] = "android";
            formatArgs[6] = Build.VERSION.RELEASE.trim();
            String deviceModel = Build.MODEL.trim();
            if (deviceModel != null) {
                // Spaces are removed, so a model such as "Nexus 5" is sent as "Nexus5".
                deviceModel = deviceModel.replace(" ", "");
            }
            formatArgs[7] = deviceModel;
            formatArgs[8] = terminalType;
            formatArgs[9] = appId;
            formatArgs[10] = UserIdStore.getUid(context2);
            formatArgs[11] = DeviceInfo.getMacAddress(context2);
            // The format string produces JSON members with no outer braces. That text and the
            // native handle go to initMessage, and its return value becomes the request body.
            String message = payEngine.initMessage(handle,
                    String.format(
                            "\"tn\":\"%s\",\"user\":\"%s\",\"locale\":\"%s\","
                                    + "\"terminal_version\":\"%s\",\"terminal_resolution\":\"%s\","
                                    + "\"os_name\":\"%s\",\"os_version\":\"%s\",\"device_model\":\"%s\","
                                    + "\"terminal_type\":\"%s\",\"appId\":\"%s\", \"uid\":\"%s\",\"mac\":\"%s\"",
                            formatArgs));
            HttpRequest request = payEngine.request;
            request.setMessage(message);
            HashMap<String, String> headers = new HashMap<String, String>(1);
            // The only header sent is "secret", taken from the native engine for the current
            // handle.
            headers.put("secret", payEngine.retrieveInitializeKey(payEngine.nativeHandle));
            request.headers = headers;
            payEngine.sendRequest("init");
            engine.listener = this;
        }
    }

    /**
     * Shows an upgrade alert. Its first button downloads from url, and its second continues
     * through RetryClickListener. Type "01" gets the plain upgrade title; every other type gets
     * the forced-upgrade title, with the same buttons and listeners.
     */
    private void showUpgradeChoice(String type, String desc, String url) {
        boolean isForced;
        OnClickListener dlListener = new DownloadClickListener(this, url);
        OnClickListener btnListener = new RetryClickListener(this);
        if (type.equalsIgnoreCase("01")) {
            isForced = false;
        } else {
            isForced = true;
        }
        if (isForced) {
            this.dialog.setListeners(dlListener, btnListener);
            this.dialog.showAlert(Strings.current.forceUpgradeTitle, desc,
                    Strings.current.upgradeButton, Strings.current.laterButton);
        } else {
            this.dialog.setListeners(dlListener, btnListener);
            this.dialog.showAlert(Strings.current.upgradeTitle, desc,
                    Strings.current.upgradeButton, Strings.current.laterButton);
        }
    }

    /**
     * Stores a non-empty result as the pay result, hides the progress bar, and shows the message
     * for statusCode. A null or empty result leaves the pay result unchanged.
     */
    private void showStatusPage(int statusCode, String result) {
        if (result != null && result.length() > 0) {
            this.transData.launchInfo.payResult = result;
        }
        this.progressBar.setVisibility(View.INVISIBLE);
        showErrorDialog(getErrorMessage(statusCode), true);
    }

    /**
     * Synchronized, so the reader callback and the init path cannot run it at the same time on
     * this view. Each call either returns early to wait or, on the first call that gets through,
     * chooses the cards and moves on.
     */
    final synchronized void showContentView2() {
        String str;
        Logger.verbose("uppay",
                "showContentView() +++" + this.callbackCount);
        // Example: init is done with privilege "0" and callbackCount is 1, so the call returns
        // here. Once the reader callback raises the count to 2, the next call goes on.
        if (this.callbackCount != 2) {
            if (this.initDone) {
                "1".equalsIgnoreCase(this.transData.tradePrivilege);
            }
            if (this.initDone && !"1".equalsIgnoreCase(this.transData.tradePrivilege) || !this.initDone) {
                return;
            }
        }
        // Later calls, even with callbackCount above 2, skip everything because contentShown is
        // already set.
        if (!this.contentShown) {
            this.contentShown = true;
            int supportedTypes = this.transData.upcardSupportType;
            // Privilege "1" uses only the server cards, without filtering. "0" uses only the
            // reader cards. Any other value appends reader cards and then server cards to the
            // existing transData.cards.
            if ("1".equalsIgnoreCase(this.transData.tradePrivilege)) {
                this.transData.cards = this.cardList;
            } else {
                if ("0".equalsIgnoreCase(this.transData.tradePrivilege)) {
                    this.transData.cards = this.asyncCardList;
                } else {
                    if (!(this.asyncCardList == null || this.asyncCardList.size() <= 0)) {
                        this.transData.cards.addAll(this.asyncCardList);
                    }
                    if (!(this.cardList == null || this.cardList.size() <= 0)) {
                        this.transData.cards.addAll(this.cardList);
                    }
                }
                // Keeps cards of type 0 and cards whose type shares a bit with upcardSupportType.
                // Example: a support value of 12 keeps types 4 and 8 and drops type 16.
                if (this.transData.cards != null && this.transData.cards.size() > 0) {
                    Iterator<PayCard> it = this.transData.cards.iterator();
                    while (it.hasNext()) {
                        PayCard card = it.next();
                        if (!(card.getType() == 0 || (card.getType() & supportedTypes) != 0)) {
                            it.remove();
                        }
                    }
                }
            }
            // Goes to page 2 unless all three hold: privilege is "0", no cards remain, and support
            // bit 2 is clear. In that case the server's upcard_msg is shown as an error and the
            // pay result becomes "fail".
            if (!("0".equalsIgnoreCase(this.transData.tradePrivilege)) || (this.transData.cards != null && this.transData.cards.size() > 0) || (supportedTypes & 2) != 0) {
                // Descriptions are only set when the privilege is not "1". Types 4, 8 and 16 get
                // the none, cloud and local texts, other non-zero types get an empty text, and
                // type 0 cards keep theirs.
                if (!"1".equalsIgnoreCase(this.transData.tradePrivilege)) {
                    try {
                        // If cardsDesc lacks item 0, 1 or 2, getString throws JSONException. The
                        // catch then skips all descriptions, but page 2 is still shown.
                        String cloudStr = this.cardsDesc != null ? this.cardsDesc.getString(0) : Strings.current.cloudCardDesc;
                        String noneStr = this.cardsDesc != null ? this.cardsDesc.getString(1) : Strings.current.noneCardDesc;
                        String localStr = this.cardsDesc != null ? this.cardsDesc.getString(2) : Strings.current.localCardDesc;
                        if (this.transData.cards != null) {
                            for (PayCard card : this.transData.cards) {
                                if (card.getType() != 0) {
                                    switch (card.getType()) {
                                        case 4:
                                            str = noneStr;
                                            break;
                                        case 8:
                                            str = cloudStr;
                                            break;
                                        case 16:
                                            str = localStr;
                                            break;
                                        default:
                                            str = "";
                                            break;
                                    }
                                    card.setDescription(str);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                gotoPage(2);
                Logger.verbose("uppay", "showContentView() ---");
                return;
            }
            // Does what showStatusPage does, but uses upcard_msg as the dialog text and "fail" as
            // the pay result.
            String alterMessage = this.transData.upcardMessage;
            String result = "fail";
            if (result.length() > 0) {
                this.transData.launchInfo.payResult = result;
            }
            this.progressBar.setVisibility(View.INVISIBLE);
            showErrorDialog(alterMessage, true);
        }
    }

    /**
     * Handles the end of the upgrade download. A non-zero status shows that status as an error.
     * Separately, any returned bytes are saved as an APK, and the system installer is opened for
     * it with request code 100. If external storage is not mounted, status 9 is shown instead.
     */
    @Override
    public final void onDownloadResult(int status, byte[] data) {
        dismissDialog();
        if (status != 0) {
            showStatusPage(status, null);
        }
        Logger.debug("uppay", "status = " + status);
        if (data != null) {
            boolean sdcardMounted;
            if ("mounted".equals(Environment.getExternalStorageState())) {
                sdcardMounted = true;
            } else {
                sdcardMounted = false;
            }
            if (!sdcardMounted) {
                showStatusPage(9, null);
            } else if (FileUtil.saveApk(data)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // This path must match where FileUtil.saveApk writes the file:
                // UPPay/UPPayPluginEx.apk under the external storage root.
                String path = Environment.getExternalStorageDirectory()
                        + File.separator + "UPPay"
                        + File.separator + "UPPayPluginEx.apk";
                Logger.debug("uppay", "apk path:" + path);
                intent.setDataAndType(Uri.fromFile(new File(path)),
                        "application/vnd.android.package-archive");
                ((PayActivityEx) this.context).startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Handles the parsed init reply. A null reply shows error 2 and leaves initState unchanged. In
     * state 1 it sets the session key and reads the upgrade info. Unless the type is "02", it
     * copies the reply into transData, builds the server cards and saves the uid, then either
     * continues through createContentLayout for "00" or shows the upgrade alert.
     */
    @Override
    public final void onParamsParsed(JSONObject mParamsJsonObject) {
        String desc;
        String url;
        Logger.debug("uppay", "init.parserParamJsonObj() +++");
        if (mParamsJsonObject == null) {
            showErrorByCode(2);
        } else {
            switch (this.initState) {
                case 1:
                    String secret = JsonUtils.getString(mParamsJsonObject, "secret");
                    JsonUtils.getString(mParamsJsonObject, "sec_sign");
                    UPPayEngine engine = this.engine;
                    // The reply's secret becomes the native engine's session key before any other
                    // field is read.
                    engine.setSessionKey(engine.nativeHandle, secret);
                    JSONObject upgradeInfo = JsonUtils.getObject(mParamsJsonObject, "upgrade_info");
                    this.upgradeType = JsonUtils.getString(upgradeInfo, "type");
                    desc = JsonUtils.getString(upgradeInfo, "desc");
                    url = JsonUtils.getString(upgradeInfo, "url");
                    // A "02" upgrade skips the rest of the reply. The alert's second button later
                    // reaches exitPay through createContentLayout.
                    if (this.upgradeType.equalsIgnoreCase("02")) {
                        showUpgradeChoice(this.upgradeType, desc, url);
                        break;
                    }
                    TransactionData transactionData = this.transData;
                    transactionData.title = JsonUtils.getString(mParamsJsonObject, "title");
                    transactionData.initButton = JsonUtils.getObject(mParamsJsonObject, "init_button");
                    transactionData.order = JsonUtils.getArray(mParamsJsonObject, "order");
                    transactionData.riskInfo = JsonUtils.getObject(mParamsJsonObject, "risk_info");
                    int i = 0;
                    List<JSONArray> cardArrays = JsonUtils.getArrayList(mParamsJsonObject, "cards");
                    if (cardArrays.size() > 0) {
                        this.cardList = new ArrayList<PayCard>(cardArrays.size());
                    }
                    // Each "cards" entry holds id, name and data strings, taken by position 0, 1
                    // and 2, and becomes a ServerCard with 0 as its last argument.
                    while (i < cardArrays.size()) {
                        String cardId = JsonUtils.getStringAt(cardArrays.get(i), 0);
                        String cardName = JsonUtils.getStringAt(cardArrays.get(i), 1);
                        String cardData = JsonUtils.getStringAt(cardArrays.get(i), 2);
                        ServerCard serverCard = new ServerCard(cardId, cardName, cardData, (byte) 0);
                        this.cardList.add(serverCard);
                        i++;
                    }
                    transactionData = this.transData;
                    transactionData.bankUrl = JsonUtils.getString(mParamsJsonObject, "bank_url");
                    transactionData.inputInfo = JsonUtils.getArray(mParamsJsonObject, "input_info");
                    transactionData.accountInfo = JsonUtils.getObject(mParamsJsonObject, "account_info");
                    transactionData.otherCardInfo = JsonUtils.getObject(mParamsJsonObject, "other_card_info");
                    transactionData.kalefuInfo = JsonUtils.getObject(mParamsJsonObject, "kalefu_info");
                    transactionData.kalefuButtonLabel = JsonUtils.getString(mParamsJsonObject, "kalefu_button_label");
                    // An empty or missing kalefu_button_label falls back to the default label.
                    if (transactionData.kalefuButtonLabel == null || transactionData.kalefuButtonLabel.length() <= 0) {
                        transactionData.kalefuButtonLabel = Strings.current.defaultKalefuLabel;
                    }
                    transactionData.userId = JsonUtils.getString(mParamsJsonObject, "user_id");
                    this.cardsDesc = JsonUtils.getArray(mParamsJsonObject, "cards_desc");
                    this.transData.tradePrivilege = JsonUtils.getString(mParamsJsonObject, "trade_privilege");
                    this.transData.upcardMessage = JsonUtils.getString(mParamsJsonObject, "upcard_msg");
                    this.transData.upcardSupportType = 0;
                    String privilegeStr = JsonUtils.getString(mParamsJsonObject, "upcard_support_type");
                    // upcard_support_type is read as a binary string; for example "10110" becomes
                    // 22, which sets bits 2, 4 and 16. It is ignored, leaving 0, when the
                    // privilege is "1". A string that is not binary makes parseInt throw
                    // NumberFormatException.
                    if (!("1".equalsIgnoreCase(this.transData.tradePrivilege)) && privilegeStr != null && privilegeStr.length() > 0) {
                        this.transData.upcardSupportType = Integer.parseInt(privilegeStr, 2);
                    }
                    engine = this.engine;
                    engine.sessionId = JsonUtils.getString(mParamsJsonObject, "sid");
                    String uid = JsonUtils.getString(mParamsJsonObject, "uid");
                    // The uid is stored under "uid" in the private preferences file
                    // UnionPayPluginEx.pref, and commit writes it synchronously.
                    SharedPreferences.Editor edit = this.context.getSharedPreferences("UnionPayPluginEx.pref", Context.MODE_PRIVATE).edit();
                    edit.putString("uid", uid);
                    edit.commit();
                    // Only "00" marks init as done and moves on. Any other type, "01" included,
                    // shows the upgrade alert, whose second button calls createContentLayout
                    // later.
                    if (this.upgradeType.equalsIgnoreCase("00")) {
                        this.initDone = true;
                        createContentLayout();
                        break;
                    }
                    showUpgradeChoice(this.upgradeType, desc, url);
                    break;
                default:
                    break;
            }
            this.initState = 0;
            Logger.debug("uppay", "init.parserParamJsonObj() ---");
        }
    }

    /**
     * Ends the payment for a "02" upgrade. Otherwise it counts one completion event and tries to
     * show the content. It is called after a "00" init and from the upgrade alert's second button.
     */
    public final void createContentLayout() {
        if (this.upgradeType.equalsIgnoreCase("02")) {
            exitPay();
        } else {
            this.callbackCount++;
            showContentView2();
        }
    }

    @Override
    public final void showErrorByCode(int statusCode) {
        Logger.debug("uppay", toString() + "doErrHappended() +++");
        showStatusPage(statusCode, "fail");
        Logger.debug("uppay", toString() + "doErrHappended() ---");
    }

    @Override
    public final void onBackPressed() {
    }

    /**
     * Builds the splash screen: a logo, a progress bar below it and two white texts at the bottom.
     * The constructor calls it before anything else, so progressBar exists before showStatusPage
     * or showContentView2 hides it.
     */
    @Override
    protected final void initBottomBar() {
        super.initBottomBar();
        this.bottomBar.setBackgroundColor(-1);
        // imageLoader must be assigned here, before the drawables below are fetched from it.
        this.imageLoader = this.configManager;
        setBackgroundDrawable(imageLoader.getDrawable(3008, -1, -1));
        int logoWidth = Constants.screenWidth / 2;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(imageLoader.getDrawable(1032, logoWidth, -1));
        imageView.setId(imageView.hashCode());
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoWidth, -2);
        logoParams.addRule(14);
        logoParams.leftMargin = Constants.horizontalPadding;
        // The logo's top edge is 30% of the way down the screen, for example 384 pixels on a
        // 1280-pixel-high screen.
        logoParams.topMargin = (int) (0.3f * Constants.screenHeight);
        addView(imageView, logoParams);

        this.progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(14, -1);
        // The progress bar is placed by the logo's id, which is why the id is set from the logo's
        // hash code.
        progressParams.addRule(3, imageView.getId());
        progressParams.topMargin = Constants.verticalPadding * 3;
        addView(this.progressBar, progressParams);

        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(14, -1);
        layoutParams2.addRule(12, -1);
        layoutParams2.bottomMargin = Constants.bottomPadding;
        addView(linearLayout, layoutParams2);
        TextView textView = new TextView(this.context);
        textView.setText(Strings.current.splashHint);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14.0F);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).gravity = 14;
        linearLayout.addView(textView, layoutParams2);
        textView = new TextView(this.getContext());
        textView.setText(Strings.current.splashTitle);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16f);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).gravity = 14;
        linearLayout.addView(textView, layoutParams2);
    }
	/**
	 * Set from configManager in initBottomBar and used there to load the background and logo
	 * drawables.
	 */
	public com.unionpay.mpay.drawable.DrawableCache imageLoader;
}
