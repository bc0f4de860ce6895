/*
 * Card-swipe waiting page that binds card readers and shows status text. After the server answers,
 * it shows the rules form and then the payment result. The constructor registers a ColorfulReader
 * in the shared ReaderManager once per name and starts every registered reader, with this page as
 * the reader's listener for errors, device loss and plug-in. The int state records the step in
 * progress, and onResponse dispatches on it. State 3 builds the rules form, state 5 reads the
 * query parameters and starts polling, and state 6 queries again, at most ten queries in all,
 * while the server returns status 01. Responses are ignored until bindReaders sets ready, and
 * device loss clears it.
 */
package com.unionpay.mpay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uikit.checkbox.CheckboxView;
import com.unionpay.core.card.CardQuery;
import com.unionpay.mobile.android.vipos.ReaderManager;
import com.unionpay.mobile.android.vipos.callback.CardReader;
import com.unionpay.mobile.android.vipos.callback.ReaderErrorListener;
import com.unionpay.mobile.android.vipos.colorful.ColorfulReader;
import com.unionpay.mpay.config.Constants;
import com.unionpay.mpay.res.Strings;
import com.unionpay.mpay.ui.BasePayView;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.utils.Logger;
import com.unionpay.mpay.utils.StringUtils;
import com.unionpay.mpay.widgets.LoadingView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 刷卡等待页面，控制读卡器并处理服务器应答。
 * <p/>
 * 该类继承了{@link BasePayView}，并实现了{@link CardQuery.RulesListener}和
 * {@link ReaderErrorListener}回调接口。
 * 
 */
public final class WaitPage extends BasePayView implements CardQuery.RulesListener,
        ReaderErrorListener {

    /**
     * 刷卡备注信息。
     */
    final private String idleMessage = Strings.instance.swipeIdleText;

    /**
     * 刷卡失败信息，其中的%s用于替换实际的通道显示名称，%s的内容从transData.payChannel的[label]字段获取。
     */
    final private String failMessage = String.format(Strings.instance.swipeFailFormat,
            JsonUtils.getString(transData.payChannel, "label"));

    /**
     * 刷卡取消信息，其中的%s用于替换实际的通道显示名称，%s的内容从transData.payChannel的[label]字段获取。
     */
    final private String cancelMessage = String.format(Strings.instance.swipeCancelFormat,
            JsonUtils.getString(transData.payChannel, "label"));

    /**
     * 读卡错误信息，其中的%s用于替换实际的通道显示名称，%s的内容从transData.payChannel的[label]字段获取。
     */
    final private String errorMessage = String.format(Strings.instance.swipeFailFormat,
            JsonUtils.getString(transData.payChannel, "label"));
    /**
     * 等待刷卡信息。
     */
    final private String waitMessage = Strings.instance.swipeWaitText;

    /**
     * 刷卡按钮监听器，用于处理用户点击事件。
     */
    private final View.OnClickListener ruleButtonListener = new RuleButtonListener(this);

    /**
     * 服务勾选框监听器，用于处理用户点击事件。
     */
    private final View.OnClickListener checkboxListener = new ServiceCheckboxListener(this);

    /**
     * 面页是否准备完毕标志。
     */
    private boolean ready = false;

    /**
     * 读卡器控制对象。
     */
    ReaderManager readerManager = null;

    /**
     * 当前页面的状态字段：0 空闲，1 绑定读卡器，2 停止读卡，3 等待条文，4 发送指令，5 提交请求，6 查询结果。
     */
    int state = 0;

    /**
     * 剩余查询次数，最多查询10次。
     */
    private int pollCount = 0;

    /**
     * 等待查询字段。
     */
    private int pendingCode = 0;

    /**
     * 主内容区布局类。
     */
    private MessageView messageView = null;

    /**
     * 刷卡操作按钮。
     */
    private TextView button = null;

    /**
     * 可数对象视图。
     */
    CardQuery rulesView;

    /**
     * 附加参数。
     */
    HashMap<String, String> paramMap;

    /**
     * json格式的银通条文视图。
     */
    JSONArray rules;

    /**
     * 银通F55条文字段。
     */
    JSONObject field55;

    /**
     * 可数条文按钮布局。
     */
    JSONObject rulesButton;

    /**
     * 可数点标题。
     */
    String title;

    /**
     * 服务勾选框配置。
     */
    JSONObject serviceCheckbox;

    /**
     * 条文视图容器。
     */
    private LinearLayout rulesContainer = null;

    /**
     * Read from the timeout_msg field of the rules response.
     */
    String timeoutMessage;

    /**
     * Passed to the CardQuery built for the rules form.
     */
    String sessionKey;

    CheckboxView checkboxView;

    /**
     * Fixed lookup from the names on the left to the names on the right, filled once at class
     * load; expiryDate maps to itself.
     */
    private static HashMap<String, String> keyMap = new HashMap<String, String>();
    static {
        keyMap.put("tm", "submit_time");
        keyMap.put("randomNumber", "dynamic_key_data");
        keyMap.put("expiryDate", "expiryDate");
        keyMap.put("encTrack3", "track3_data");
        keyMap.put("encTrack2", "track2_data");
        keyMap.put("maskedPAN", "pan");
    }
    
    /**
     * Title-bar view created in prepareLayout, which also holds the back button. It is refreshed
     * whenever the device is lost or plugged in.
     */
    private LoadingView loadingView;

    /**
     * UPViewColorful构造器，进行控件初始化并绑定读卡器。
     * 
     * @param context
     *            Context对象。
     */
    public WaitPage(Context context) {
        super(context);
        
        pageState = 15;
        setBackgroundColor(0xFFFEFBFA);
        setupLayout(1);
        
        // The page starts with the idle hint in a visible message area and the rules container
        // hidden.
        messageView.setMessage(idleMessage);
        loadingView.refresh();
        toggleView(true);

        readerManager = ReaderManager.getInstance();

        ReaderManager manager = readerManager;
        // A new ColorfulReader is built on each construction, but only the first one stored under
        // its name is kept. That retained reader keeps reporting to the page it was built with
        // until stopAll empties the map.
        CardReader colorful = new ColorfulReader(this.context, this);
        if (!manager.readers.containsKey(colorful.getName())) {
            manager.readers.put(colorful.getName(), colorful);
        }

        // ready is true once this returns, so server responses are handled from then on.
        bindReaders();
        Logger.info("uppay", " UPViewColorful0 :" + toString());
    }

    static void showError(WaitPage page, String message) {
        page.showErrorDialog(message, false);
    }

    /**
     * 向当前读卡器发送指令。
     */
    static void sendReaderCommand(WaitPage page, String serviceCode, String params) {
        // state becomes 4 before sending, so a reader error lands in onError's sending branch. It
        // becomes 4 even when no reader is active and nothing is sent.
        page.state = 4;
        ReaderManager manager = page.readerManager;
        if (manager.activeKey != null && manager.activeKey.length() > 0) {
            manager.readers.get(manager.activeKey).sendCommand(serviceCode, params);
        }
    }

    static void showFailure(WaitPage page, String message) {
        page.showErrorDialog(message, false);
    }

    /**
     * 显示或隐藏主内容区布局。
     * 
     * @param show
     *            true：显示；false：隐藏。
     */
    private void toggleView(boolean show) {
        // true shows the message area and hides the rules container, false does the reverse. Views
        // not yet created are skipped.
        if (show) {
            if (messageView != null && messageView.getVisibility() == RelativeLayout.GONE) {
                messageView.setVisibility(RelativeLayout.VISIBLE);
            }
            if (rulesContainer != null && rulesContainer.getVisibility() == RelativeLayout.VISIBLE) {
                rulesContainer.setVisibility(RelativeLayout.GONE);
            }
        } else {
            if (messageView != null && messageView.getVisibility() == RelativeLayout.VISIBLE) {
                messageView.setVisibility(RelativeLayout.GONE);
            }
            if (rulesContainer != null && rulesContainer.getVisibility() == RelativeLayout.GONE) {
                rulesContainer.setVisibility(RelativeLayout.VISIBLE);
            }
        }
    }

    /**
     * 查询支付结果方法。
     * 
     * @param requestCode
     *            查询结果的请求号。
     */
    private void queryPay(int requestCode) {
        // Each call sends one query with the stored queryParams and uses up one attempt. The
        // request code is kept so later retries can reuse it.
        state = 6;
        pendingCode = requestCode;
        engine.send("query", transData.queryParams, 3);
        pollCount--;
    }

    /**
     * 绑定读卡器设备，成功后，进入准备就绪状态，可以开始操作。
     */
    private void bindReaders() {
        // state 1 makes reader errors during start-up show the device-error text in onError.
        state = 1;
        ReaderManager manager = readerManager;
        manager.view = this;
        if (manager.readers != null) {
            for (Map.Entry<String, CardReader> entry : manager.readers
                    .entrySet()) {
                CardReader r = entry.getValue();
                // Each reader is started with the manager, not this page, as its result callback.
                r.start(manager);
            }
        }
        // ready becomes true whether or not a reader started, because start reports problems only
        // through listener calls.
        ready = true;

    }

    static void gotoNextPage(WaitPage page) {
        page.gotoPage(16);
    }

    final void stopReading() {
        // state 2 sends the next reader error to the onError branch that shows the wait text and
        // stops again.
        state = 2;
        readerManager.stopActive();
    }

    /**
     * 设备不可用时的处理：重置状态并提示用户。
     */
    @Override
    public final void onBackPressed2() {
        Logger.info("uppay", " UPViewColorful1 :" + toString());
        ready = false;
        loadingView.refresh();
        // While the rules (state 3) or the submit answer (state 5) is awaited, every reader is
        // stopped and removed and state returns to 0. Otherwise the failure text replaces the
        // rules. The dialog is dismissed in both cases.
        if (state == 5 || state == 3) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dismissDialog();
            readerManager.stopAll();
            state = 0;
        } else {
            messageView.setMessage(failMessage);
            toggleView(true);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 条文选择变化通知浮动标签值改变。
     * 
     * @param result
     *            查询结果。
     */
    @Override
    public final void onRuleChanged(CardQuery.QueryResult result) {
    }

    /**
     * 支付状态通知，当前不做处理。
     * 
     * @param value
     *            状态值。
     */
    @Override
    public final void onPayStatus(String value) {
    }

    /**
     * 服务器应答消息处理方法。
     * 
     * @param obj
     *            从服务器端返回的json对象。
     */
    @Override
    public final void onResponse(JSONObject obj) {
        // Responses that arrive while no reader is bound are dropped and state is left unchanged.
        if (ready == false) {
            Logger.info("uppay",
                    "parserParamJsonObj --- dev not ready!!!");
            return;
        }
        String status = null;
        String info = null;
        switch (state) {
        case 3: {
            dialog.dismiss();
            rules = JsonUtils.getArray(obj, "rules");
            field55 = JsonUtils.getObject(obj, "f55");
            rulesButton = JsonUtils.getObject(obj, "rules_button");
            title = JsonUtils.getString(obj, "title");
            timeoutMessage = JsonUtils.getString(obj, "timeout_msg");
            serviceCheckbox = JsonUtils.getObject(obj, "service_checkbox");

            // A missing rules array or rules_button stops the active reader and shows error 2.
            // Otherwise the form replaces the message area and state returns to 0.
            if (rulesButton == null || rules == null) {
                readerManager.stopActive();
                showErrorDialog(getErrorMessage(2), false);
                break;
            }
            toggleView(false);
            rulesContainer.removeAllViews();
            rulesView = new CardQuery(context, rules, engine.cardParams, this,
                    sessionKey, false);
            rulesContainer.addView(rulesView);
            if (serviceCheckbox != null) {
                checkboxView = new CheckboxView(context, serviceCheckbox,
                        checkboxListener);
                rulesContainer.addView(checkboxView);
            }
            button = new TextView(context);
            button.setText(JsonUtils.getString(rulesButton, "label"));
            button.setTextSize(22.0F);
            button.setOnClickListener(ruleButtonListener);
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            // The button starts enabled only when the rules form reports valid input.
            button.setEnabled(rulesView == null || rulesView.isValid());
            button.setShadowLayer(1.0F, 0.0F, -2.0F, 0x66000000);
            int height = Constants.buttonHeight;
            // Id 2009 falls in DrawableCache's 2000 group, a layered drawable, and -1, -1 keeps it
            // at its natural size.
            Drawable drawable = drawableCache.getDrawable(2009, -1, -1);
            button.setBackgroundDrawable(drawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.topMargin = Constants.contentMargin;
            rulesContainer.addView(button, params);
            state = 0;
            break;
        }

        case 6:
            status = JsonUtils.getString(obj, "status");
            // While attempts remain, status 01 sends another query and leaves state at 6.
            if (pollCount > 0 && status.equalsIgnoreCase("01")) {
                queryPay(pendingCode);
                break;
            }
            // Any other outcome ends polling. Status 00 stores the result fields and opens page 8,
            // and 03 shows the server's fail_msg. Once attempts run out the stored query-failure
            // text is shown, and any other status with attempts left shows nothing.
            state = 0;
            if (status.equalsIgnoreCase("00")) {
                hideProgress();
                transData.resultList = JsonUtils.getArray(obj, "result");
                transData.openUpgradeFlag = JsonUtils.getString(obj, "openupgrade_flag");
                transData.temporaryPayFlag = JsonUtils.getString(obj, "temporary_pay_flag");
                transData.temporaryPayInfo = JsonUtils.getString(obj, "temporary_pay_info");
                transData.frontUrl = JsonUtils.getString(obj, "front_url");
                transData.frontRequest = JsonUtils.getString(obj, "front_request");
                transData.resultTitle = JsonUtils.getString(obj, "title");
                transData.successInfo = JsonUtils.getString(obj, "succ_info");
                if (rulesView != null) {
                    rulesView.complete();
                }
                gotoPage(8);
            } else if (status.equalsIgnoreCase("03")) {
                info = JsonUtils.getString(obj, "fail_msg");
                showErrorDialog(info, false);
            } else if (pollCount <= 0) {
                showErrorDialog(transData.queryFailMessage, true);
            }
            break;
            
        case 5:
            // The whole response is parsed into query parameters. An empty result shows error 2
            // instead of polling.
            transData.queryParams = StringUtils.parseResult(obj.toString());
            if (transData.queryParams != null && transData.queryParams.length() > 0) {
                // Ten attempts in all: this first query plus up to nine retries.
                pollCount = 10;
                // state is still 5 here, so 5 becomes the request code that pendingCode keeps for
                // retries.
                queryPay(state);
            }else{
                showErrorByCode(2);
            }
            break;
            
        default:
            break;
        }
    }

    /**
     * 设置刷卡按钮的激活状态。
     * 
     * @param b
     *            true：禁用；false：激活。
     */
    @Override
    public final void setButtonEnabled(boolean b) {
        if (button != null) {
            button.setEnabled(!b);
        }
    }

    /**
     * 刷卡错误处理方法，根据不同错误代码，显示不同对应提示信息。
     * 
     * @param errCode
     *            错误代码。
     */
    @Override
    public final void onError(int errCode) {
        // What is shown depends on the step in progress. During binding it is the device-error
        // text, or the swipe-failure text for code -10. While stopping it is the wait text,
        // followed by another stop. While sending it is a confirm dialog whose listener is a
        // SwipeErrorDialogListener. In any other state the error is ignored.
        switch (state) {
        case 1:
            String failMsg = String.format(Strings.instance.deviceErrorFormat,
                    JsonUtils.getString(transData.payChannel, "label"));
            // -10 is the code the swiper listener logs as ERROR_FAIL_TO_RECEIVE_APDU_RESPONSE.
            if (errCode == -10) {
                failMsg = errorMessage;
            }
            messageView.setMessage(failMsg);
            break;

        case 2:
            messageView.setMessage(waitMessage);
            stopReading();
            break;

        case 4:
            dialog.setListeners(new SwipeErrorDialogListener(this), null);
            dialog.show(Strings.instance.errorTitle, String.format(Strings.instance.swipeErrorFormat,
                    JsonUtils.getString(transData.payChannel, "label")), Strings.instance.confirmText);
            break;

        default:
            break;
        }
    }

    /**
     * 设备插入后重新绑定读卡器。
     */
    @Override
    public final void onDevicePlugged() {
        // Every registered reader is started again. bindReaders then sets ready back to true and
        // state to 1.
        ready = false;
        loadingView.refresh();
        messageView.setMessage(idleMessage);
        bindReaders();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 错误处理方法。
     * 
     * @param errCode
     *            错误代码。
     */
    @Override
    public final void showErrorByCode(int errCode) {
        Logger.error("uppay", "doErrHappended +++");
        // state is reset before the dialog is chosen, so the earlier value decides. When no reader
        // is bound only a log line is written. An error while rules were awaited that
        // isHandledError does not accept gets this page's dialog, and all other errors go to the
        // base handling.
        int prevState = state;
        state = 0;
        if (!ready) {
            Logger.info("uppay", "doErrHappended---dev not ready!!!");
        } else if (3 == prevState && !isHandledError(errCode)) {
            dialog.setListeners(new ErrorDialogListener(this), null);
            dialog.show(Strings.instance.errorTitle, getErrorMessage(errCode),
                    Strings.instance.confirmText);
            Logger.error("uppay", "doErrHappended ---");
        } else {
            super.showErrorByCode(errCode);
        }
    }

    /**
     * 初始化返回按钮和银行logo布局。
     */
    @Override
    public final void prepareLayout() {
        
        RelativeLayout.LayoutParams params = null;
        // 更新布局
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The back button, when the loading view has one, gets this page's BackButtonListener.
        loadingView = new LoadingView(this.getContext(), "", transData.payTitle);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        titleBar.addView(loadingView, params);
        LoadingView bar = loadingView;
        BackButtonListener listener = new BackButtonListener(this);
        if (bar.backButton != null) {
            bar.backButton.setOnClickListener(listener);
        }
    }

    @Override
    public final void onLayoutReady() {
        
        messageView = new MessageView(context);
        // The id comes from hashCode so that the rules container can be placed below the message
        // view.
        messageView.setId(messageView.hashCode());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin  = Constants.contentMargin;
        bottomBar.addView(messageView, params);
        
        rulesContainer = new LinearLayout(context);
        rulesContainer.setOrientation(LinearLayout.VERTICAL);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int messageViewId = messageView.getId();
        params.addRule(RelativeLayout.BELOW, messageViewId);
        bottomBar.addView(rulesContainer, params);
    }

    /**
     * 页面退出时停止所有读卡器。
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // Readers are stopped and removed after the base handling, so the next WaitPage registers
        // a fresh reader.
        readerManager.stopAll();
    }

    /**
     * MessageView类，用于生成主内容区内容。
     * 
     */
    private final class MessageView extends RelativeLayout {

        /**
         * 当前展示的上下文。
         */
        private Context context = null;

        /**
         * 错误提示行。
         */
        private TextView messageText = null;

        /**
         * MessageView视图构造函数。
         * 
         * @param context
         *            当前上下文。
         */
        public MessageView(Context context) {
            super(context);

            this.context = context;
            messageText = new TextView(this.context);
            messageText.setTextSize(20);
            messageText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            params.topMargin = Constants.textMargin;
            params.bottomMargin = params.topMargin;
            addView(messageText, params);
        }

        /**
         * 设置显示内容字符串。
         * 
         * @param message
         *            需要显示的字符串。
         * @return 返回设置完毕的MessageView。
         */
        public MessageView setMessage(String message) {
            if (messageText != null) {
                // Messages are rendered as HTML, so any markup in the strings is interpreted.
                messageText.setText(Html.fromHtml(message));
            }

            return this;
        }
    }
	public void setupLayout(int a0) { }
	public com.unionpay.mpay.drawable.DrawableCache drawableCache;
	public void hideProgress() { }
	/**
	 * Returning false means every error while rules are awaited gets this page's own dialog.
	 */
	public boolean isHandledError(int a0) { return false; }
}
