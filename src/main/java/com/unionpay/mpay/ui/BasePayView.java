/*
 * Base screen for the payment flow, kept on the hosting activity's pageStack. The constructor
 * pulls the engine, transaction data and dialog manager from the activity's services. buildPage
 * assembles the title bar, scrolling content, order summary and bottom bar, and calls the
 * prepareLayout and onLayoutReady hooks. gotoPage, popPage and restoreState move through the stack
 * with setContentView. onAttachedToWindow makes the shown page the engine callback, so
 * parseResponse turns the JSON reply into either onResponse or an error dialog. exitPay reports
 * the outcome to the caller according to reqId and finishes the activity.
 */
package com.unionpay.mpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.mpay.drawable.DrawableCache;
import com.unionpay.mpay.config.Constants;
import com.unionpay.mpay.res.Strings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.utils.Logger;
import com.unionpay.mpay.utils.NotifyTask;
import com.unionpay.mpay.utils.UPPayEngine;
import com.unionpay.mpay.view.ErrorPage;
import com.unionpay.mpay.view.OrderPage;
import com.unionpay.mpay.view.WaitPage;
import com.unionpay.mpay.widgets.ActionWidget.WidgetCallback;
import com.unionpay.mpay.widgets.DialogManager;
import com.unionpay.mpay.widgets.DividerView;
import com.unionpay.mpay.widgets.OrderView;
import com.unionpay.mpay.widgets.ProgressView;
import com.unionpay.mpay.widgets.WidgetEvent;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.TransactionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePayView extends RelativeLayout implements PageCallback, UPPayEngine.EngineCallback, WidgetCallback {

	/**
	 * Shared transaction state from the activity. setResultData writes it, and navigation and
	 * exitPay read it.
	 */
	public TransactionData transData = null;

	public DialogManager dialog = null;

	public DrawableCache configManager = null;

	public Context context = null;

	public UPPayEngine engine = null;

	/**
	 * Set by parseResponse from the reply's "resp" and "msg" fields. getErrorMessage returns
	 * respMsg for codes 3 and 17.
	 */
	protected String respCode = null;

	protected String respMsg = null;

	/**
	 * Gates onBackPressed. parseResponse sets it back to true for every reply.
	 */
	public boolean backEnabled = true;

	public RelativeLayout titleBar = null;

	protected ViewGroup contentContainer = null;

	public RelativeLayout bottomBar = null;

	protected ProgressView progressView = null;

	/**
	 * restoreState keeps the topmost stacked page whose pageState is 2 and drops the pages above
	 * it.
	 */
	public int pageState = 0;

	/**
	 * The context must be a PayActivityEx, otherwise the casts below throw ClassCastException.
	 * Transaction data is fetched with a null service key.
	 */
	public BasePayView(Context context) {
		super(context);
		this.context = context;
		this.engine = (UPPayEngine) ((PayActivityEx) context).getService(UPPayEngine.class.toString());
		this.transData = (TransactionData) ((PayActivityEx) context).getService(null);
		this.dialog = (DialogManager) ((PayActivityEx) context).getService(DialogManager.class.toString());
		this.configManager = DrawableCache.getInstance(context);
		// Every page gets this same fixed id.
		this.setId(8888);
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(-1);
		Logger.info("uppayEx", "UPViewBase:" + toString());
	}

	/**
	 * With a title bar, the scroll view is placed below it (rule 3, BELOW) and aligned to the
	 * parent bottom (rule 12) with a bottom margin. Without one, it fills the parent. Returns the
	 * RelativeLayout inside the ScrollView, and each call adds another ScrollView to this page.
	 */
	private final RelativeLayout createContentLayout() {
		LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (this.titleBar != null) {
			layoutparams.addRule(3, titleBar.getId());
			layoutparams.bottomMargin = Constants.margin;
			layoutparams.addRule(12, -1);
		}
		ScrollView scrollview = new ScrollView(this.context);
		this.addView(scrollview, layoutparams);
		RelativeLayout relativelayout = new RelativeLayout(this.context);
		relativelayout.setBackgroundColor(0xFFFEFBFA);
		LayoutParams childparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Rules 9 and 11 align the inner layout to both parent edges, so it spans the full width.
		childparams.addRule(9, -1);
		childparams.addRule(11, -1);
		scrollview.addView(relativelayout, childparams);
		return relativelayout;
	}

	/**
	 * Codes 8, 17 and 19 are the ones showErrorByCode treats as fatal: it marks the result "fail"
	 * and exits after the dialog.
	 */
	public static boolean isErrorCode(int errCode) {
		return (errCode == 8) || (errCode == 17) || (errCode == 19);
	}

	public void prepareLayout() {
		// do nothing
	}

	/**
	 * Order matters. titleBar must exist before createContentLayout, which positions content below
	 * it. contentContainer must be set before buildOrderView adds to it. bottomBar is placed below
	 * contentContainer, and onLayoutReady runs last, once every part exists.
	 */
	public final void buildPage(int orderDetailsState) {
		this.titleBar = createTitleBar();
		prepareLayout();
		RelativeLayout relativelayout = createContentLayout();

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// The id comes from hashCode so the bottom bar can be placed BELOW this container by
		// referencing it.
		ll.setId(ll.hashCode());
		ll.setBackgroundColor(0xFFEEFFFE);
		LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(10, -1);
		relativelayout.addView(ll, layoutparams);

		this.contentContainer = ll;
		this.contentContainer.setBackgroundColor(0xFFEEFFFE);
		buildOrderView(orderDetailsState);
		int id = contentContainer.getId();
		layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutparams.bottomMargin = Constants.margin;
		layoutparams.addRule(12, -1);
		layoutparams.addRule(3, id);
		RelativeLayout relativelayout1 = new RelativeLayout(this.context);
		relativelayout1.setPadding(Constants.margin, 0, Constants.margin, 0);
		relativelayout.addView(relativelayout1, layoutparams);
		this.bottomBar = relativelayout1;
		onLayoutReady();
	}

	public void onLayoutReady() {
		// do nothing
	}

	public void onBackPressed() {
		if (this.backEnabled) {
			popPage();
		}
	}

	/**
	 * Maps an error code to display text. Codes 3 and 17 return respMsg from the latest
	 * parseResponse, which stays null if no reply was parsed yet. For example, a reply with resp
	 * "21" becomes code 17 and shows the server's own msg. Unlisted codes fall back to the default
	 * message.
	 */
	public final String getErrorMessage(int errorCode) {
		String message;
		switch (errorCode) {
			case 18:
				message = Strings.StringRes.errorMsgForCode18;
				break;
	
			case 16:
				message = Strings.StringRes.errorMsgForCode16;
				break;
	
			case 17:
			case 3:
				message = this.respMsg;
				break;
	
			case 6:
				message = Strings.StringRes.errorMsgForCode6;
				break;
	
			case 8:
				message = Strings.StringRes.errorMsgForCode8;
				break;
	
			case 9:
				message = Strings.StringRes.errorMsgForCode9;
				break;
	
			case 5:
				message = Strings.StringRes.errorMsgForCode5;
				break;
	
			case 7:
				message = Strings.StringRes.errorMsgForCode7;
				break;
	
			case 4:
				message = Strings.StringRes.errorMsgForCode4;
				break;
	
			case 20:
				message = Strings.StringRes.errorMsgForCode20;
				break;
	
			case 19:
				message = Strings.StringRes.errorMsgForCode19;
				break;
	
			case 2:
				message = Strings.StringRes.msgFormatError;
				break;
	
			default:
				message = Strings.StringRes.defaultErrorMsg;
				break;
		}
		return message;
	}

	/**
	 * Top-aligned (rule 10) with a hashCode id, so createContentLayout can position the content
	 * below it.
	 */
	protected final RelativeLayout createTitleBar() {
		RelativeLayout relativelayout = new RelativeLayout(this.getContext());
		relativelayout.setId(relativelayout.hashCode());
		LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(10, -1);
		this.addView(relativelayout, layoutparams);
		return relativelayout;
	}

	/**
	 * Builds a new page instance on every call, pushes it on the activity's stack and shows it.
	 * Ids not listed here do nothing.
	 */
	public final void gotoPage(int pageId) {
		PayActivityEx paymentActivity = (PayActivityEx) this.context;
		BasePayView targetPage = null;
		switch (pageId) {
			case 5:
				targetPage = new CardPayPage(this.context);
				break;
	
			case 8:
				targetPage = new SmsPage(this.context);
				break;
	
			case 10:
				targetPage = new CardInfoPage(this.context);
				break;
	
			case 2:
				targetPage = new BindCardView(this.context);
				break;
	
			case 11:
				targetPage = new BankSelectPage(this.context);
				break;
	
			case 12:
				targetPage = new CardNumberPage(this.context);
				break;
	
			case 13:
				targetPage = new ProcessingPage(this.context);
				break;
	
			case 14:
				targetPage = new ResultPage(this.context);
				break;
	
			// Id 6 shows AccountPage when the order is empty or the selected card's count is 0,
			// and OrderPage otherwise. For example, with two cards, selectedIndex 1 and getCount
			// 0, AccountPage is chosen. selectedIndex must be in range whenever cardList is
			// non-empty.
			case 6:
				int i = 0;
				if ((transData.cardList != null) && (transData.cardList.size() > 0)) {
					i = transData.cardList.get(transData.selectedIndex).getCount();
				}
	
				if (isOrderEmpty() || (i == 0)) {
	
					targetPage = new AccountPage(this.context);
	
				} else {
	
					targetPage = new OrderPage(this.context);
				}
	
				break;
	
			case 15:
				targetPage = new WaitPage(this.context);
				break;
	
			case 16:
				targetPage = new ErrorPage(this.context);
				break;
		}
		if (targetPage != null) {
			paymentActivity.pageStack.add(targetPage);
			paymentActivity.setContentView(targetPage);
		}
	}

	/**
	 * Result fields are stored before navigating, so ResultPage (id 14) can read them when it is
	 * built.
	 */
	public final void setResultData(String result, String resultMsg) {
		transData.resultMsg = resultMsg;
		transData.result = result;
		gotoPage(14);
	}

	/**
	 * The button listener dismisses the dialog and, when exit is true, calls exitPay.
	 */
	public final void showErrorDialog(String message, boolean exit) {
		View.OnClickListener buttonListener = new DeleteTempClickListener(this, exit);
		Logger.debug("uppay", " showErrDialog(msg, boolean)  ");
		this.dialog.setListeners(buttonListener, null);
		this.dialog.showDialog(Strings.StringRes.dialogTitle, message, Strings.StringRes.confirmButtonText);
	}

	/**
	 * Fatal codes also set payResult to "fail" before the dialog, so exitPay reports a failure.
	 */
	public void showErrorByCode(int errorCode) {
		if (isErrorCode(errorCode)) {
			transData.resultData.payResult = "fail";
			Logger.debug("uppay", "showErrDialog 1");
			showErrorDialog(getErrorMessage(errorCode), true);
		}
		else {
			Logger.debug("uppay", "showErrDialog 2");
			showErrorDialog(getErrorMessage(errorCode), false);
		}
	}

	/**
	 * True when the order was skipped or there are no cards. It drives the id 6 choice in
	 * gotoPage.
	 */
	public final boolean isOrderEmpty() {
		return transData.orderSkipped || (transData.cardList == null) || (transData.cardList.size() == 0);
	}

	/**
	 * Position 0 shows up to the first two detail entries as a visible summary and puts the rest
	 * in a hidden section. Any other position hides every entry. For example, 5 entries at
	 * position 0 give summary 0..2 and hidden 2..5. With 1 entry, the summary is 0..1 and the
	 * hidden range 1..1 is empty. When orderDetails is null, nothing is added and progressView
	 * stays null.
	 */
	public void buildOrderView(int position) {
		JSONArray orderDetail = transData.orderDetails;
		int startIndex = 2;
		if (orderDetail == null) {
			Logger.error("uppay", "init order detail = null!!!");
		} else {
			if (position == 0) {
				if (orderDetail.length() < 2) {
					startIndex = orderDetail.length();
				}
				LinearLayout processingview = OrderListBuilder.build(context, orderDetail, 0, startIndex); //创建以摘要形式的order部分
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutparams.topMargin = Constants.topMargin;
				contentContainer.addView(processingview, layoutparams);
			} else {
				startIndex = 0;
			}
			int orderDetailslen = transData.orderDetails.length();
			LinearLayout orderlinearlayout = OrderListBuilder.build(context, orderDetail, startIndex, orderDetailslen); // 创建收起后的order部分
			// The divider and OrderView join the hidden section only when orderInfo exists.
			if (transData.orderInfo != null) { // 有的订单才添加明细消息
				DividerView dividerview = new DividerView(context, 0xFFB7CBE4);
				int i8 = Constants.dividerHeight;
				LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i8);
				int j8 = Constants.dividerInset;
				layoutparams.setMargins(j8, j8, j8, j8);
				orderlinearlayout.addView(dividerview, layoutparams);

				OrderView orderview = new OrderView(context, transData.orderInfo);

				orderlinearlayout.addView(orderview);
			}
			orderlinearlayout.setVisibility(View.GONE); // 默认隐藏
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Position 0 already gave the summary a top margin, so only position 1 gives one to
			// the hidden section.
			if (position == 1) {
				layoutparams.topMargin = Constants.topMargin;
			}
			contentContainer.addView(orderlinearlayout, layoutparams);
			progressView = new ProgressView(context);
			contentContainer.addView(progressView);
			// Clicking anywhere in the container toggles the hidden section through
			// OrderToggleListener.
			contentContainer.setOnClickListener(new OrderToggleListener(this, orderlinearlayout));
		}
	}

	/**
	 * Reports to the caller only when payResult is non-empty (it must be non-null), and branches
	 * on reqId. The activity is finished in every case.
	 */
	public final void exitPay() {
		int reqId;
		Context activity = this.context;
		TransactionData transData = this.transData;
		Logger.info("uppay", "exit() +++");
		reqId = transData.resultData.reqId;
		Logger.debug("uppay", "reqId=" + reqId);
		PayActivityEx paymentActivity = (PayActivityEx) activity;
		String notifyUrl;
		String notifyMsg;
		if (transData.resultData.payResult.length() > 0) {
			String payResult = transData.resultData.payResult;
			Logger.debug("uppay", "result=" + payResult);
			switch (reqId) {
				case 3:
					Logger.info("uppay", "notifyTencentJarResult() +++");
					Intent data = new Intent();

					data.putExtra("pay_result", transData.resultData.payResult);
					data.putExtra("tencentWID", transData.resultData.tencentWid);
					data.putExtra("tencentUID", transData.resultData.tencentUid);
					data.putExtra("bankInfo", transData.resultData.bankInfo);
					data.putExtra("cardType", transData.resultData.cardType);
					data.putExtra("cardNo", transData.resultData.cardNo);
					paymentActivity.setResult(Activity.RESULT_OK, data);

					Logger.info("uppay", "notifyTencentJarResult() ---");
					break;

				case 1:
				case 4:
				case 1000:
					Logger.info("uppay", " notifyBrowserResult() +++ ");
					Intent intent = null;
					String resultText;
					// Browser callers get "1" for fail, "-1" for cancel and "0" otherwise. The
					// digit is appended to resultUrl.
					if (payResult.equalsIgnoreCase("fail")) {
						resultText = "1";
					} else if (payResult.equalsIgnoreCase("cancel")) {
						resultText = "-1";
					} else {
						resultText = "0";
					}

					switch (reqId) {
						case 1:
							intent = new Intent(transData.resultData.browserAction);
							Logger.info("uppay", " other browser ");
							break;
	
						case 4:
							// For reqId 4, an "inactive" state broadcast is sent before the result
							// broadcast.
							Intent intent1 = new Intent("com.UCMobile.PluginApp.ActivityState");
							intent1.putExtra("ActivityState", "inactive");
							intent1.addCategory("android.intent.category.DEFAULT");
							paymentActivity.sendBroadcast(intent1);
							intent = new Intent("com.unionpay.uppay.resultURL");
							Logger.info("uppay", " uc browser ");
							break;
					}
					String resultUrl = transData.resultUrl + resultText;
					Logger.debug("uppay", "result URL= " + resultUrl);
					// reqId 1000 opens the result URL as a browsable VIEW intent. Ids 1 and 4
					// broadcast it in the "ResultURL" extra.
					if (1000 == transData.resultData.reqId) {
						Uri uri = Uri.parse(resultUrl);
						intent = new Intent("android.intent.action.VIEW", uri);
						intent.addCategory("android.intent.category.BROWSABLE");
						paymentActivity.startActivity(intent);
					} else {
						intent.putExtra("ResultURL", resultUrl);
						paymentActivity.sendBroadcast(intent);
					}
					Logger.info("uppay", " notifyBrowserResult() --- ");
					break;

				case 0:
				case 2:
					Logger.info("uppay", "notifyAppResult() +++");
					Intent intent2 = new Intent();
					intent2.putExtra("pay_result", payResult);
					// Notify data goes back to the calling app only when notifyInSdk is false.
					if ((transData.notifyUrl != null) && (transData.notifyUrl.length() > 0) && (transData.notifyMsg != null) && (transData.notifyMsg.length() > 0) && !transData.notifyInSdk) {
						intent2.putExtra("notify_url", transData.notifyUrl);
						intent2.putExtra("notify_msg", transData.notifyMsg);
					}
					paymentActivity.setResult(Activity.RESULT_OK, intent2);
					Logger.info("uppay", "notifyAppResult() ---");
					break;

				default:
					break;
			}
		}
		// When notifyInSdk is set, NotifyTask posts the notification on a new thread instead,
		// whether or not a result was reported above.
		if ((transData.notifyUrl != null) && (transData.notifyUrl.length() > 0) && (transData.notifyMsg != null) && (transData.notifyMsg.length() > 0)) {
			boolean sync2 = transData.notifyInSdk;
			notifyUrl = transData.notifyUrl;
			notifyMsg = transData.notifyMsg;
			if (sync2) {
				new Thread(new NotifyTask(notifyUrl, notifyMsg)).start();
			}
		}
		paymentActivity.finish();
		Logger.info("uppay", "exit() +++");
	}

	/**
	 * Replaces bottomBar with a fresh scroll content layout added to this page.
	 */
	protected void initBottomBar() {
		bottomBar = createContentLayout();
	}

	/**
	 * Walks down from the top of the stack, removing pages until one has pageState 2, then shows
	 * that page. If none matches, the stack ends empty and the current view stays.
	 */
	public final void restoreState() {
		PayActivityEx paymentActivity = (PayActivityEx) this.context;
		for (int i = paymentActivity.pageStack.size() - 1; i >= 0; i--) {
            BasePayView targetPage = paymentActivity.pageStack.get(i);
            if (targetPage.pageState == 2) {
                paymentActivity.setContentView(targetPage);
                break;
            } else {
                paymentActivity.pageStack.remove(i);
            }
        }
	}

	/**
	 * Reports false when there is no dialog manager.
	 */
	public final boolean isDialogShowing() {
		boolean showing = false;
		if (dialog != null) {
			showing = dialog.isShowing();
		}
		Logger.debug("uppay", " dialog showing:" + showing);
		return showing;
	}

	/**
	 * A non-zero transport code is shown at once. Otherwise resp "00" succeeds, "21" becomes 17,
	 * any other resp becomes 3, and an empty or malformed body becomes 2. Errors go through
	 * isMsgHandled first, so subclasses can intercept them.
	 */
	@Override
	public final void parseResponse(int errCode, String responseMsg) {
		backEnabled = true;
		Logger.debug("uppay", " " + toString());
		if (errCode != 0) {
			showErrorByCode(errCode);
			return;
		}
		Logger.debug("uppay", "parserResponseMesage() +++");
		JSONObject params = null;
		if ((responseMsg == null) || (responseMsg.length() == 0)) {
			Logger.debug("uppay", " ERROR_MSG_FORMAT");
			errCode = 2;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(responseMsg);
				respCode = JsonUtils.getString(jsonObject, "resp");
				respMsg = JsonUtils.getString(jsonObject, "msg");
				params = JsonUtils.getJsonObject(jsonObject, "params");
				if (respCode.equalsIgnoreCase("00")) {
					errCode = 0;
				} else if (respCode.equalsIgnoreCase("21")) {
					errCode = 17;
					Logger.debug("uppay", " ERROR_ORDER_TIMEOUT");
				} else {
					errCode = 3;
					Logger.debug("uppay", " ERROR_TRANSACTION");
				}
			} catch (JSONException exception) {
				exception.printStackTrace();
				errCode = 2;
				Logger.debug("uppay", " ERROR_MSG_FORMAT");
			}
		}
		if (errCode != 0) {
			String errormsg = respMsg;
			if (!isMsgHandled(errormsg)) {
				showErrorByCode(errCode);
			}
		} else {
			onResponse(params);
		}
		Logger.debug("uppay", "parserResponseMesage() ---");
	}

	/**
	 * Hook for subclasses. The default false shows every error dialog.
	 */
	public boolean isMsgHandled(String msg) {
		return false;
	}

	@Override
	public final void onWidgetAction(WidgetEvent event, String result) {
		// do nothing
	}

	/**
	 * Removes the top page and shows the new top. If the stack becomes empty, the current view
	 * stays.
	 */
	public final void popPage() {
		PayActivityEx paymentActivity = (PayActivityEx) this.context;
		int i = paymentActivity.pageStack.size();
		if (i > 0) {
			paymentActivity.pageStack.remove(i - 1);
			if (paymentActivity.pageStack.size() != 0) {
				paymentActivity.setContentView(paymentActivity.pageStack.get(paymentActivity.pageStack.size() - 1));
			}
		}
	}

	public final void dismissDialog() {
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Whichever page was attached last becomes the engine callback. Since setContentView attaches
	 * a page, replies reach the page now shown.
	 */
	@Override
    protected void onAttachedToWindow() {
        Logger.info("uppayEx", toString() + " onAttachedToWindow()");
        super.onAttachedToWindow();
        engine.callback = this;
    }
	/**
	 * Hook that receives the "params" object of a successful reply.
	 */
	public void onResponse(JSONObject a0) { }
}
