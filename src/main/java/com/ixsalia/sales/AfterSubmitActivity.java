/*
 * After an order is submitted, this screen shows follow-up actions: print a receipt, send an SMS
 * to the partner, open the history list, go back home, or create another document. onCreate reads
 * the order details from the intent extras and checks them, then binds one shared listener to
 * every action row and to the title-bar help button. handleAction carries out each action by its
 * view id. When "save as default" is checked, the chosen view id is stored under a per-user,
 * per-transaction-type key. On the next visit, onCreate reads that key and runs the stored action
 * at once.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.sms.SmsSender;
import com.ixsalia.milestone.R;
import com.ixsalia.print.activity.PrintCheckPrinter;
import com.ixsalia.purchases.PurchasesHistoryActivity;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.ui.main201404.activity.MainActivity;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class AfterSubmitActivity extends MainRootActivity {
	/**
	 * All four strings come from intent extras. createClassName must be a fully qualified class
	 * name, because startCreateActivity loads it with Class.forName.
	 */
	private String createClassName = null, historyClassName = null, successInfo = null, docId = null;
	private long partnerId = -1;
	private boolean smsEnabled = false;
	private String transactionType = null;
	/**
	 * The slots used in this class are: [0] partner id as text ("0" skips sending), [1] the text
	 * appended to the SMS label, [2] the order type code, [3] the amount, [4] the order number,
	 * and [5] the order time, which is parsed as a long.
	 */
	String[] smsContent = null;
	CheckBox saveAsDefaultBox = null;
	Button helpButton = null;
	/**
	 * Holds the stored default view id; -1 means no default is stored and nothing runs
	 * automatically.
	 */
	int savedAction = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.after_sales_submit_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.ui_titlebar);

		TextView txt = (TextView) findViewById(R.id.ui_titlebar_txt);
		txt.setText(R.string.asssa_title);

		successInfo = getIntent().getStringExtra(
				"create_activity_success_info");
		createClassName = getIntent().getStringExtra(
				"create_activity_class_name");
		docId = getIntent().getStringExtra("create_activity_doc_id");
		partnerId = getIntent().getLongExtra("create_activity_nBPartnerID", -1);
		transactionType = getIntent().getStringExtra(
				"history_activity_sProductTransacType");
		historyClassName = getIntent().getStringExtra(
				"history_activity_class_name");

		smsEnabled = getIntent().getBooleanExtra(
				"create_activity_sms_enabled", false);
		smsContent = getIntent().getStringArrayExtra(
				"create_activity_sms_content");

		saveAsDefaultBox = (CheckBox) findViewById(R.id.cbSaveAsDefault);
		// Needs element [1], so the array must have at least two entries. Without SMS the row is
		// hidden, but it still gets the listener below; handleAction checks the same condition
		// again.
		if (smsEnabled && smsContent != null) {
			((TextView) findViewById(R.id.tvSendSMS))
					.setText(getString(R.string.asssa_send_short_message)
							+ smsContent[1]);
		} else {
			((LinearLayout) findViewById(R.id.llSendSMS))
					.setVisibility(View.GONE);
		}

		// Empty strings abort here, and so does a missing create class name; other missing extras
		// arrive as null and pass this check.
		if ("".equals(successInfo) || createClassName == null || "".equals(createClassName)
				|| "".equals(transactionType) || "".equals(historyClassName)) {
			// The rest of onCreate is in the else branch, so nothing is bound after finish().
			Toast.makeText(
					this,
					R.string.asssa_error_null_sCreatingOrderActivityClassName,
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			((TextView) findViewById(R.id.tvSubmitInfo)).setText(successInfo);
			((LinearLayout) findViewById(R.id.llPrintReceipt))
					.setOnClickListener(clickListener);
			((LinearLayout) findViewById(R.id.llSendSMS))
					.setOnClickListener(clickListener);
			((LinearLayout) findViewById(R.id.llHistoryRecords))
					.setOnClickListener(clickListener);
			((LinearLayout) findViewById(R.id.llBackToHomePage))
					.setOnClickListener(clickListener);
			((LinearLayout) findViewById(R.id.llCreate))
					.setOnClickListener(clickListener);

            // The back button is hidden. The help button is relabelled "create order" and
            // handleAction treats it like llCreate.
            Button mDeleteHistorySwitchLanguageGroup = (Button) findViewById(R.id.ui_titlebar_back_btn);
            mDeleteHistorySwitchLanguageGroup.setVisibility(Button.INVISIBLE);

			// 帮助：
			helpButton = (Button) findViewById(R.id.ui_titlebar_help_btn);
            helpButton.setOnClickListener(clickListener);
            helpButton.setText(R.string.asssa_create_order);

			// 设置焦点：
            mDeleteHistorySwitchLanguageGroup.setFocusableInTouchMode(true);
            
			// The transaction type and doc id are also stored in preferences here.
			AppPreferences preferences = new AppPreferences(this);
			// The key is user id + "__ixsalia__" + transaction type, e.g. user 7 with type 100001
			// gives "7__ixsalia__100001". The stored value is a view id.
			savedAction = preferences.milestonePrefs.getInt(preferences.getUserId("-1")+"__ixsalia__" + transactionType, -1);
			preferences.setProductTransacType(transactionType);
			preferences.setPrintString(docId);

            // With a stored default, the action runs during onCreate. Most actions then finish
            // this activity; printing finishes it only while the checkbox is checked.
            if (savedAction>=0){
                handleAction(savedAction);
                preferences.clearCachedPrefs();
                setTitleBarViews(null,
                        View.VISIBLE, helpButton,
                        R.drawable.ixsalia_201404_sign);
            }
		}
	}
	
    @Override
    public void onPause() {
        super.onPause();
        // The Umeng analytics session is paused here and resumed in onResume; the two calls pair
        // across the activity lifecycle.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }    
    
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }  

	/**
	 * A single listener serves all five rows and the help button, and it passes the clicked view
	 * id straight to handleAction.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			handleAction(v.getId());
		}
	};

	/**
	 * A negative id (such as the -1 default) does nothing. If the checkbox is checked, the id is
	 * written under the same key onCreate reads, so it becomes the automatic action on the next
	 * visit.
	 */
	private void handleAction(int viewId){
		if (viewId < 0)
			return;
		if ((saveAsDefaultBox).isChecked()) {
			AppPreferences preferences = new AppPreferences(this);
			// commit() writes synchronously, so the new default is stored before any activity
			// switch below.
			preferences.milestonePrefs.edit().putInt(preferences.getUserId("-1")+"__ixsalia__" + transactionType, viewId).commit();
			preferences.clearCachedPrefs();
		}
		Intent intent = new Intent();

		switch (viewId) {
		case R.id.llCreate:
			startCreateActivity();
			break;
		case R.id.llPrintReceipt:
			// 默认打印机：
			intent.setClass(this, PrintCheckPrinter.class).putExtra("isSet",
					false);
			startActivity(intent);
			// If no default is being saved, the activity stays open after printing so the user can
			// pick another action.
			if ((saveAsDefaultBox).isChecked()) {
				finish();
			}
			com.umeng.analytics.MobclickAgent.onEvent(this, "start_print_in_umeng");
			break;
		case R.id.llSendSMS:
			if (smsEnabled && smsContent != null) {
				// 短信发送
				SalesOrderDoc salesOrderDoc = new SalesOrderDoc(this);
				// "0" in slot 0 means no partner, so nothing is sent; salesOrderDoc is still
				// released below.
				if (!(smsContent[0].equals("0"))) {
					String partnerIdText = smsContent[0];
					String orderType = smsContent[2];
					String orderNo = smsContent[4];
					String orderAmount = smsContent[3];
					String orderTime = smsContent[5];
					PartnerDb partnerDb = new PartnerDb(SalesOrderDoc.context);
					String partnerPhone = partnerDb.queryBusinessPartnerMobile(Long.parseLong(partnerIdText));
					String partnerName = partnerDb.queryBusinessPartnerName(Long.parseLong(partnerIdText));
					// If the partner has no stored name, the generic customer label becomes the
					// receiver name.
					String receiverName = TextUtils.isEmpty(partnerName)
							? SalesOrderDoc.context.getString(R.string.bp_CustomerSearchLabel) : partnerName;
					Map<String, String> receivers = new HashMap<String, String>();
					receivers.put(receiverName, partnerPhone);
					// 短信签名：先取用户的，再取店铺的，最后用店名
					salesOrderDoc.smsSignature = partnerDb.getUserSignature(salesOrderDoc.getUserId());
					if (TextUtils.isEmpty(salesOrderDoc.smsSignature)) {
						String shopSignature = partnerDb.getShopSignature(salesOrderDoc.getShopId());
						if (TextUtils.isEmpty(shopSignature)) {
							salesOrderDoc.smsSignature = partnerDb.getShopName(salesOrderDoc.getShopId());
						} else {
							salesOrderDoc.smsSignature = shopSignature;
						}
					}
					boolean singleReceiver;
					// The map has exactly one entry at this point, so singleReceiver is always
					// true here.
					if (receivers.size() == 1) {
						singleReceiver = true;
					} else {
						singleReceiver = false;
					}
					boolean smsAllowed = partnerDb.isSmsAllowed(salesOrderDoc.getUserId(), salesOrderDoc.getShopId());
					AppPreferences smsPreferences = new AppPreferences(SalesOrderDoc.context);
					smsPreferences.isSaleNewSmsEnabled();
					// At most one of the four blocks fires, because orderType can equal only one
					// code. For example, "100015" with sale-return SMS enabled sends a single
					// message.
					if (smsPreferences.isSaleNewSmsEnabled() && "100001".equals(orderType)) {
						new SmsSender(this, salesOrderDoc.smsSignature, Long.parseLong(orderTime), orderNo,
								receivers, orderAmount, smsAllowed, orderType, true, orderType,
								singleReceiver).send();
					}
					if (smsPreferences.isSaleReturnSmsEnabled() && "100015".equals(orderType)) {
						new SmsSender(this, salesOrderDoc.smsSignature, Long.parseLong(orderTime), orderNo,
								receivers, orderAmount, smsAllowed, orderType, true, orderType,
								singleReceiver).send();
					}
					if (smsPreferences.isPurchaseNewSmsEnabled() && "100002".equals(orderType)) {
						new SmsSender(this, salesOrderDoc.smsSignature, Long.parseLong(orderTime), orderNo,
								receivers, orderAmount, smsAllowed, orderType, true, orderType,
								singleReceiver).send();
					}
					if (smsPreferences.isPurchaseReturnSmsEnabled() && "100016".equals(orderType)) {
						new SmsSender(this, salesOrderDoc.smsSignature, Long.parseLong(orderTime), orderNo,
								receivers, orderAmount, smsAllowed, orderType, true, orderType,
								singleReceiver).send();
					}
					smsPreferences.clearCachedPrefs();
				}
				salesOrderDoc.release();
			}
			break;
		case R.id.llHistoryRecords:
			// Types 100001 and 100015 open sales history. Any other value, including null, opens
			// purchases history.
			if ("100001".equals(transactionType) || "100015".equals(transactionType)
			) {
				intent.setClass(this,
						SalesHistoryActivity.class);
				startActivity(intent);
				finish();
			} else {
				intent.setClass(this,
						PurchasesHistoryActivity.class);
				startActivity(intent);
				finish();
			}

			break;
		case R.id.llBackToHomePage:
			intent.setClass(this,
					MainActivity.class);
			startActivity(intent);
			finish();
			break;
		// The relabelled help button starts the create screen, just like the llCreate row.
		case R.id.ui_titlebar_help_btn:
			startCreateActivity();
			break;
		}

		return;
	}

	/**
	 * Both outcomes finish this screen. If the class name does not resolve, a toast is shown
	 * instead of the create screen.
	 */
	private void startCreateActivity() {
		try {
			startActivity(new Intent(this, Class.forName(createClassName)));
			finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(
					this,
					R.string.asssa_error_null_asssa_error_null_itemArrayList,
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

}
