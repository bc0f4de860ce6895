/*
 * Collection screen for transaction type "100017": the user picks a partner, adds that partner's
 * outstanding orders or typed amounts as lines, and saves one T_PRODUCTDOC record per line under a
 * single document number. items holds the lines as maps. A line with the "sRemain" key is an order
 * line and one without it is a manual line; ItemAdapter, showEditDialog, saveDocument and
 * onActivityResult all branch on that key. session supplies the map keys and mirrors the chosen
 * orders and amounts; it is reset when the partner changes and on every finish. onCreate builds
 * the views and the partner, and onPostCreate then loads the document number and any passed-in
 * order.
 */
package com.ixsalia.incomingofpayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.bpartner.filter.BPartner;
import com.ixsalia.incomingofpayment.data.IncomingPaymentOrderSelector;
import com.ixsalia.incomingofpayment.data.PaymentOrderSelectorBase;
import com.ixsalia.incomingofpayment.ui.PaymentDialog;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 收款单（100017）：选往来单位，按其待收订单逐笔收款（或手工录入金额），保存为 T_PRODUCTDOC 记录，
 * 同一单据号（sRefNo）下每笔一条。Payment_create 以同样的界面做付款单（100018）。
 */
public class IncomingOfPayment_create extends MainRootActivity {

	/**
	 * Passed to OrderNoSettings, written into each record, and compared with "100017" to choose
	 * the stock direction code.
	 */
	public String transactionType = "100017";
	/** 0 收款（销售单据），1 付款（采购单据） */
	protected int businessType = 0;
	String windowId;
	/**
	 * onCreate creates it only when it is still null, so a value assigned before onCreate, for
	 * example by a subclass field initializer, is kept.
	 */
	protected PaymentOrderSelectorBase session;

	/**
	 * ItemAdapter is built over this same list, so the list view follows changes once
	 * notifyDataSetChanged runs, as refreshItemList does.
	 */
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	ListView itemListView;
	BaseAdapter itemAdapter;
	View headerLayout, itemLayout;
	TextView bpartnerView, orderNoView, dateView, refOrderNoView, orderAmountView;
	protected TextView orderAmountTextW;
	private EditText itemAmountEdit, itemNoteEdit;

	/**
	 * -1 means no partner yet; saveDocument refuses to save and checkOrderExisting adds nothing
	 * while it is negative.
	 */
	long bpartnerId = -1;
	String orderNo;
	/** 单号的当日流水号，保存后加一 */
	private long sequence;
	Calendar calendar = Calendar.getInstance();
	/**
	 * Set from the calendar in initDocument and by setDateText, and written as nDateTime into
	 * every saved record.
	 */
	long createTime;
	Time docTime;
	/** 手工明细正在修改的行，-1 表示新增 */
	int editIndex = -1;

	private boolean isBpChangable, isOrderAddable, isShowSuccessPage;
	private String note = "";
	private Dialog paymentDialog;
	private Handler refreshHandler = new CreateRefreshHandler(this);

	/**
	 * True only when both strings are non-empty; a null argument throws NullPointerException.
	 */
	static boolean bothNonEmpty(String a, String b) {
		return a.length() > 0 && b.length() > 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.incoming_of_payment_create);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ui_titlebar);
		if (session == null) {
			session = IncomingPaymentOrderSelector.getInstance(this);
		}
		windowId = getUtil().getWindowId();

		TextView backButton = (TextView) findViewById(R.id.ui_titlebar_back_btn);
		TextView helpButton = (TextView) findViewById(R.id.ui_titlebar_help_btn);
		((TextView) findViewById(R.id.ui_titlebar_txt)).setText(R.string.order_type_incoming_of_payment);
		helpButton.setText(R.string.po_submitButton);
		backButton.setOnClickListener(new CreateReturnClickListener(this));
		helpButton.setOnClickListener(new CreateSaveOrReturnClickListener(this));
		setTitleBarViews(backButton, R.drawable.ixsalia_201404_return_arrow, helpButton, R.drawable.ixsalia_201404_check2);

		headerLayout = findViewById(R.id.incoming_of_payment_header);
		itemLayout = findViewById(R.id.incoming_of_payment_item);
		bpartnerView = (TextView) findViewById(R.id.bpartner);
		orderNoView = (TextView) findViewById(R.id.orderno);
		dateView = (TextView) findViewById(R.id.date);
		refOrderNoView = (TextView) findViewById(R.id.ref_orderno);
		orderAmountTextW = (TextView) findViewById(R.id.incoming_of_payment_AmountLabel);
		orderAmountView = (TextView) findViewById(R.id.amount);
		itemAmountEdit = (EditText) findViewById(R.id.item_amount);
		itemNoteEdit = (EditText) findViewById(R.id.item_note);
		itemListView = (ListView) findViewById(R.id.item_list);
		// Bound to items, and its rows route their buttons back to this activity.
		itemAdapter = new ItemAdapter();
		itemListView.setAdapter(itemAdapter);
		itemListView.setOnItemClickListener(new EmptyItemClickListener(this));

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		// Each flag defaults to true, including when the intent carries no extras at all.
		isBpChangable = extras.getBoolean("isBpChangable", true);
		isOrderAddable = extras.getBoolean("isOrderAddable", true);
		isShowSuccessPage = extras.getBoolean("isShowSuccessPage", true);
		if (!extras.getBoolean("isShowTotalAmount", true)) {
			findViewById(R.id.amount_l).setVisibility(View.GONE);
		}
		// Without isBpChangable the partner row gets no listener, so only the partner preset below
		// can set it.
		if (isBpChangable) {
			findViewById(R.id.bpartner_l).setOnClickListener(new BusinessPartnerClickListener(this));
		}
		findViewById(R.id.orderno_l).setOnClickListener(new OrderNoClickListener(this));
		findViewById(R.id.date_l).setOnClickListener(new CreateDateClickListener(this));
		findViewById(R.id.history).setOnClickListener(new HistoryClickListener(this));
		findViewById(R.id.save).setOnClickListener(new CreateSaveClickListener(this));
		findViewById(R.id.item_delete).setOnClickListener(new DeleteClickListener(this));
		View manualButton = findViewById(R.id.add_manual);
		// The same listener class is attached to each row's edit button, whose tag under this key
		// is the row position; -1 here matches the value showEditDialog takes for a new manual
		// line.
		manualButton.setTag(R.id.position, -1);
		if (isOrderAddable) {
			findViewById(R.id.ref_l).setOnClickListener(new RefOrderClickListener(this));
			findViewById(R.id.add).setOnClickListener(new SaveClickListener(this));
			manualButton.setOnClickListener(new CreateDeleteClickListener(this));
		} else {
			findViewById(R.id.add).setVisibility(View.GONE);
			manualButton.setVisibility(View.GONE);
		}

		// 往来单位：详情页传入 sBpID/sBpName，报表页写入 settings 的 nBPartnerID
		if (extras.getString("sBpID") != null) {
			// sBpID arrives as text and is parsed; a non-numeric value throws
			// NumberFormatException.
			setPartner(Long.parseLong(extras.getString("sBpID")), extras.getString("sBpName"));
		} else if (extras.containsKey("bpartnerID")) {
			setPartner(extras.getLong("bpartnerID"), null);
		} else {
			long partnerId = getSharedPreferences("settings", MODE_PRIVATE).getLong("nBPartnerID", -1);
			// The stored partner is removed right after it is read, so it presets only this one
			// opening; commit writes synchronously.
			getSharedPreferences("settings", MODE_PRIVATE).edit().remove("nBPartnerID").commit();
			// Only positive ids are applied; otherwise the screen starts with no partner.
			if (partnerId > 0) {
				setPartner(partnerId, null);
			}
		}
		// Runs after the partner is set, so the first refresh shows whatever lines setPartner
		// left.
		initDocument();
	}

	/** 单据号和传入的订单在 onCreate 之后载入，子类在其 onCreate 中设好业务类型 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Must run after onCreate: checkOrderExisting needs bpartnerId from onCreate, and the
		// document number depends on transactionType, which a subclass sets in its own onCreate.
		loadDocumentNo();
		checkOrderExisting();
	}

	/** 单据头初始值：当前时间、合计标签、空明细 */
	protected void initDocument() {
		calendar = Calendar.getInstance();
		createTime = calendar.getTimeInMillis();
		setDateText(calendar);
		orderAmountTextW.setText(R.string.incoming_of_payment_total);
		refreshItemList();
	}

	/** 新单据号 */
	protected final void loadDocumentNo() {
		// The number and its sequence are read together; saveDocument later stores sequence + 1
		// for this transaction type.
		orderNo = OrderNoSettings.getOrderNo(this, transactionType);
		sequence = OrderNoSettings.getSequence(this, transactionType);
		orderNoView.setText(orderNo);
	}

	/** 从订单详情进入时，把传入的订单作为第一笔明细 */
	protected final void checkOrderExisting() {
		String refOrderNo = getIntent().getStringExtra("sOrderNo");
		// Both the order number extra and a partner are required; an order that loadOrderSummary
		// cannot find yields an empty map, which addOrderItem ignores.
		if (refOrderNo != null && bpartnerId >= 0) {
			addOrderItem(refOrderNo);
		}
	}

	final void setDateText(Calendar c) {
		createTime = c.getTimeInMillis();
		// Calendar months are 0-based, hence the +1; the text is zero-padded year-month-day
		// hour:minute.
		dateView.setText(String.format("%04d-%02d-%02d %02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
	}

	private void setPartner(long id, String name) {
		// Only a different partner clears the lines and resets the selector; picking the same
		// partner again keeps the current lines.
		if (id != bpartnerId) {
			items.clear();
			session.reset();
			// Keeps the selector's kind: an IncomingPaymentOrderSelector is obtained again as that
			// kind, and any other kind is replaced with a SalesPaymentOrderSelector.
			session = session instanceof IncomingPaymentOrderSelector ? IncomingPaymentOrderSelector.getInstance(this)
					: com.ixsalia.incomingofpayment.data.SalesPaymentOrderSelector.getInstance(this);
		}
		bpartnerId = id;
		// When the caller passes no name it is looked up by id; an unknown id leaves the partner
		// view empty.
		if (name == null) {
			BPartner partner = new BPartner(this);
			Cursor cursor = partner.queryById(id);
			if (cursor.moveToFirst()) {
				name = cursor.getString(cursor.getColumnIndex("sName"));
			}
			cursor.close();
			partner.close();
		}
		bpartnerView.setText(name == null ? "" : name);
	}

	/**
	 * 某往来单位某张单据的应收汇总：单据金额、已收、未收；无记录时返回空 map。
	 */
	protected HashMap<String, Object> loadOrderSummary(String orderNo, String bPartnerId) {
		HashMap<String, Object> receivableItem = new HashMap<String, Object>();
		DatabaseHelper helper = new DatabaseHelper(this);
		// t1 nets the order amount (100001 rows add fAmount, 100015 rows subtract it), and t2 nets
		// the amount received (100001, 100017 and 100025 add fReceived, 100015 subtracts it).
		// Example: a 100001 sale of 100 with 20 received, a 100015 return of 30 with 0 received
		// and a 100017 receipt of 50 give amount 70, received 70 and due 0.
		String sql = " Select _id, nProductTransacType, fOrderAmount, fOrderReceived, "
				+ " (fOrderAmount - fOrderReceived) as fOrderDueAmount, nDateTime, t1.sOrderNo From ( "
				+ " Select sum(case when nProductTransacType = 100001 then fAmount"
				+ " when nProductTransacType = 100015 then -1*fAmount else 0 end) as fOrderAmount,"
				+ " sOrderNo, nProductTransacType, nDateTime, _id From [T_PRODUCTDOC]"
				+ " where (nProductTransacType = 100001 Or nProductTransacType = 100015)"
				+ " And nBpartnerID = ? And sOrderNo = ? And (nDeletionFlag is null Or nDeletionFlag <> 1) ) as t1"
				+ " Left Join ( Select sum(case when (nProductTransacType = 100001 Or nProductTransacType = 100017"
				+ " Or nProductTransacType = 100025) then fReceived"
				+ " when nProductTransacType = 100015 then -1*fReceived else 0 end) as fOrderReceived, sOrderNo"
				+ " From [T_PRODUCTDOC] where (nProductTransacType = 100001 Or nProductTransacType = 100015"
				+ " Or nProductTransacType = 100017 Or nProductTransacType = 100025)"
				+ " And nBpartnerID = ? And sOrderNo = ? And (nDeletionFlag is null Or nDeletionFlag <> 1) ) as t2"
				+ " on [t1].[sOrderNo] = [t2].[sOrderNo] ";
		Cursor cursor = helper.db.rawQuery(sql, new String[] { bPartnerId, orderNo, bPartnerId, orderNo });
		// The aggregate over t1 always yields one row, so a null _id is what signals that no order
		// matched.
		if (cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("_id")) != null) {
			String amount = cursor.getString(cursor.getColumnIndex("fOrderAmount"));
			String received = cursor.getString(cursor.getColumnIndex("fOrderReceived"));
			// The left join yields null when nothing has been received yet; treating that as 0
			// makes due equal the whole amount.
			if (received == null) {
				received = "0";
			}
			// Due is computed here rather than read from fOrderDueAmount, because that SQL
			// difference is null whenever fOrderReceived is null.
			String due = String.valueOf(Double.parseDouble(amount) - Double.parseDouble(received));
			String dateTime = cursor.getString(cursor.getColumnIndex("nDateTime"));
			Time time = new Time();
			time.set(Long.parseLong(dateTime));
			receivableItem.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
			receivableItem.put("sOrderNo", cursor.getString(cursor.getColumnIndex("sOrderNo")));
			receivableItem.put("sAmount", amount);
			receivableItem.put("sReceived", received);
			receivableItem.put("sDue", due);
			// The received and receiving values start at the full due, so a newly added order
			// proposes settling it completely; sRemain is therefore "0" and nVis hides the remain
			// row.
			receivableItem.put("fReceived", due);
			receivableItem.put("sDateTime", dateTime);
			receivableItem.put("sProductTransacType", cursor.getString(cursor.getColumnIndex("nProductTransacType")));
			receivableItem.put("sReceiving", due);
			// Time months are also 0-based, hence the +1.
			receivableItem.put("sTimeStr", String.format("%02d-%02d %02d:%02d", time.month + 1, time.monthDay, time.hour, time.minute));
			receivableItem.put("sRemain", "0");
			// Adding sRemain at all marks this map as an order line for the rest of the class.
			receivableItem.put("bChecked", false);
			receivableItem.put("nVis", View.GONE);
			receivableItem.put("sDisAmount", CommonUtil2.formatNumber(this, amount, true));
			receivableItem.put("sDisDue", CommonUtil2.formatNumber(this, due, true));
			receivableItem.put("sDisfReceived", CommonUtil2.formatNumber(this, due, true));
			receivableItem.put("sDisReceiving", CommonUtil2.formatNumber(this, due, true));
			receivableItem.put("sDisReceived", CommonUtil2.formatNumber(this, received, true));
			receivableItem.put("sDisRemain", CommonUtil2.formatNumber(this, "0", true));
		}
		cursor.close();
		helper.close();
		return receivableItem;
	}

	private void addOrderItem(String refOrderNo) {
		HashMap<String, Object> item = loadOrderSummary(refOrderNo, String.valueOf(bpartnerId));
		if (item.isEmpty()) {
			return;
		}
		// An order already among the lines, matched by the session's id key, is not added a second
		// time.
		String id = (String) item.get(session.idKey);
		for (HashMap<String, Object> existing : items) {
			if (id.equals(existing.get(session.idKey))) {
				return;
			}
		}
		// The selection records the order as selected with its proposed amount, keeping session in
		// step with items.
		session.selection.setSelected(id, true);
		session.selection.setInputValue(id, (String) item.get(session.receivedKey));
		session.selection.setDisInputValue(id, (String) item.get(session.disReceivedKey));
		items.add(item);
		// Shows the order most recently added.
		refOrderNoView.setText(refOrderNo);
		refreshItemList();
	}

	/** 选择订单界面 */
	protected void prepareMultiselectionIntent(Intent multiselectionIntent) {
		multiselectionIntent.setClass(this, ReceivableMultiselectionActivity.class);
	}

	/** 成功界面的参数 */
	protected void putSuccessExtras(Intent paymentSuccessIntent) {
		Bundle extras = new Bundle();
		extras.putString("BusinessType", transactionType);
		extras.putString("history_activity_sProductTransacType", transactionType);
		extras.putString("create_activity_class_name", IncomingOfPayment_create.class.getName());
		extras.putString("history_activity_class_name", IncomingOfPayment_list.class.getName());
		paymentSuccessIntent.putExtras(extras);
		paymentSuccessIntent.setClass(this, PaymentSuccessActivity.class);
	}

	/** 回到单据头，刷新明细与合计 */
	final void refreshItemList() {
		// Every refresh returns to the header panel, which also closes the manual-entry panel
		// after a save.
		itemLayout.setVisibility(View.GONE);
		headerLayout.setVisibility(View.VISIBLE);
		updateItemListSerialNumber();
		itemAdapter.notifyDataSetChanged();
		double total = 0;
		for (HashMap<String, Object> item : items) {
			// Sums the fReceived text of every line; e.g. lines of 70 and 15.5 show 85.5. A line
			// whose fReceived is missing or not numeric throws here.
			total += Double.parseDouble((String) item.get("fReceived"));
		}
		orderAmountView.setText(CommonUtil2.formatNumber(this, total, true));
	}

	final void updateItemListSerialNumber() {
		for (int i = 0; i < items.size(); i++) {
			// Numbers are rewritten from 1 on each refresh, so they stay consecutive after lines
			// are removed or replaced.
			items.get(i).put("itemNo", String.valueOf(i + 1));
		}
	}

	final void resetItemInput() {
		editIndex = -1;
		itemAmountEdit.setText("");
		itemNoteEdit.setText("");
	}

	/** 订单明细弹出金额对话框；手工明细（或 -1 新增）打开录入面板 */
	final void showEditDialog(int position) {
		editIndex = position;
		// Order lines (those with sRemain) open the amount dialog; manual lines and -1 open the
		// inline entry panel instead.
		if (position >= 0 && items.get(position).containsKey("sRemain")) {
			HashMap<String, Object> item = items.get(position);
			String due = (String) item.get(session.dueKey);
			// For a negative due, as on a net return, both numbers are negated so the dialog shows
			// positive values, e.g. due -30 and received -30 are shown as 30 and 30 with reverse
			// set.
			boolean reverse = Double.parseDouble(due) < 0;
			double dueAmount = Double.parseDouble(due);
			double received = Double.parseDouble((String) item.get(session.receivedKey));
			if (reverse) {
				dueAmount = -dueAmount;
				received = -received;
			}
			paymentDialog = PaymentDialog.create(this, session.defaultPriceLabel, String.valueOf(dueAmount),
					session.selectedPriceLabel, String.valueOf(received), session.remainLabel, session.checkerLabel,
					Boolean.TRUE.equals(item.get(session.checkedKey)), refreshHandler, reverse, true);
			paymentDialog.show();
		} else {
			if (position >= 0) {
				HashMap<String, Object> item = items.get(position);
				itemAmountEdit.setText((String) item.get("fReceived"));
				itemNoteEdit.setText((String) item.get("sText"));
			} else {
				itemAmountEdit.setText("");
				itemNoteEdit.setText("");
			}
			headerLayout.setVisibility(View.GONE);
			itemLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 把金额对话框的输入写回正在修改的订单明细 */
	final void applyDialogInput(BaseAdapter adapter) {
		Window w = paymentDialog.getWindow();
		// Read from the dialog's own window, which must still be showing.
		String sInput = ((com.ixsalia.ui.EditText) w.findViewById(R.id.et_input)).getText().toString().trim();
		boolean negative = w.findViewById(R.id.tv_input_negative).getVisibility() == View.VISIBLE;
		boolean checked = w.findViewById(R.id.tv_checker).isSelected();
		double input;
		try {
			input = Double.parseDouble(sInput);
		} catch (NumberFormatException e) {
			paymentDialog.dismiss();
			return;
		}
		// When the dialog's negative marker is visible, the typed value is negated again, matching
		// the sign flip made in showEditDialog.
		if (negative) {
			input = -input;
		}
		// Zero input, or no line being edited, leaves everything unchanged, though the dialog
		// still closes.
		if (input != 0 && editIndex >= 0) {
			HashMap<String, Object> item = items.get(editIndex);
			String id = (String) item.get(session.idKey);
			// Remaining = due − input; e.g. due 70 with input 50 leaves 20 and shows the remain
			// row, while input 70 leaves 0 and hides it.
			double remain = Double.parseDouble((String) item.get(session.dueKey)) - input;
			item.put(session.receivedKey, String.valueOf(input));
			item.put(session.disReceivedKey, CommonUtil2.formatNumber(this, input, true));
			item.put(session.remainKey, String.valueOf(remain));
			item.put(session.disRemainKey, CommonUtil2.formatNumber(this, remain, true));
			item.put(session.checkedKey, checked);
			item.put("nVis", remain != 0 ? View.VISIBLE : View.GONE);
			// session.selection is updated with the same values as the map, so the two stay
			// consistent.
			session.selection.setInputValue(id, String.valueOf(input));
			session.selection.setDisInputValue(id, (String) item.get(session.disReceivedKey));
			session.selection.setChecked(id, checked);
			adapter.notifyDataSetChanged();
			refreshItemList();
		}
		paymentDialog.dismiss();
	}

	/** 保存手工录入的一笔金额 */
	final void saveItem() {
		double amount;
		try {
			// Empty or non-numeric text counts as 0 and is rejected with a toast, so a manual line
			// never holds 0.
			amount = Double.parseDouble(itemAmountEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount == 0) {
			CommonUtil2.showToast(this, R.string.incoming_of_payment_amount_necessary);
			return;
		}
		// A non-negative editIndex edits that line in place; -1 builds a new map that is appended
		// below.
		HashMap<String, Object> item = editIndex >= 0 ? items.get(editIndex) : new HashMap<String, Object>();
		// Manual lines carry an empty order number and never get sRemain, so they stay manual
		// lines.
		item.put("sOrderNo", "");
		item.put("fReceived", String.valueOf(amount));
		item.put("sDisfReceived", CommonUtil2.formatNumber(this, amount, true));
		item.put("sText", itemNoteEdit.getText().toString().trim());
		if (editIndex < 0) {
			items.add(item);
		}
		// Sets editIndex back to -1, so the next save adds a new line.
		resetItemInput();
		refreshItemList();
	}

	/** 保存前先填写备注 */
	final void openNoteEditor() {
		// The field is pre-filled with the last note; confirming stores the trimmed text and saves
		// through NoteConfirmListener, while cancel changes nothing.
		final EditText noteEdit = new EditText(this);
		noteEdit.setText(note);
		new AlertDialog.Builder(this).setTitle(R.string.incoming_of_payment_note).setView(noteEdit)
				.setPositiveButton(R.string.po_submitButton, new NoteConfirmListener(this, noteEdit))
				.setNegativeButton(R.string.ui_201404_dialog_cancel, null).show();
	}

	/** 每笔明细一条 T_PRODUCTDOC 记录，同一单据号 */
	final void saveDocument() {
		// A partner and at least one line are required before anything is written.
		if (bpartnerId < 0 || items.isEmpty()) {
			Toast.makeText(getApplicationContext(), getString(R.string.incoming_of_payment_inputNecessaryHeaderValueMsg),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Time time = new Time();
		time.set(createTime);
		// "100017" maps to direction "300002", and any other type to "300001".
		String direction = "100017".equals(transactionType) ? "300002" : "300001";
		ArrayList<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> item : items) {
			HashMap<String, Object> record = new HashMap<String, Object>();
			record.put("nProductTransacType", transactionType);
			record.put("sRefNo", orderNo);
			record.put("sOrderNo", item.get("sOrderNo"));
			record.put("nBPartnerID", String.valueOf(bpartnerId));
			record.put("fReceived", item.get("fReceived"));
			record.put("nDateTime", String.valueOf(createTime));
			record.put("nStockDirection", direction);
			record.put("sHeaderText", note);
			// A line without sText, such as an order line built by loadOrderSummary, takes the
			// document note as its line text.
			record.put("sText", item.containsKey("sText") ? item.get("sText") : note);
			if (item.containsKey("sRemain")) {
				// Order records store the remaining amount recomputed from sDue minus fReceived,
				// e.g. 70 − 50 gives 20.
				record.put("sRemain", String.valueOf(Double.parseDouble((String) item.get("sDue"))
						- Double.parseDouble((String) item.get("fReceived"))));
				record.put("bChecked", Boolean.TRUE.equals(item.get("bChecked")));
			}
			records.add(record);
		}
		IncomingPaymentSaver saver = new IncomingPaymentSaver(this);
		// The saver is released whether or not the save succeeded.
		boolean saved = saver.saveRecords(records, transactionType, time);
		saver.release();
		if (!saved) {
			CommonUtil2.showToast(this, R.string.incoming_of_payment_save_fail);
			return;
		}
		// The sequence advances only after a successful save, so a failed save keeps the same
		// document number.
		OrderNoSettings.setSequence(this, transactionType, sequence + 1);
		NetworkUtils.triggerAutoUpload(this, "t_productdoc");
		// RESULT_OK is set before finish so the calling screen receives it.
		setResult(Activity.RESULT_OK);
		if (isShowSuccessPage) {
			Intent intent = new Intent();
			putSuccessExtras(intent);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void finish() {
		// Every exit, including back and after a save, resets the shared selector.
		if (session != null) {
			session.reset();
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == 1 && data != null) {
			// A missing id becomes -1, which clears the lines as a partner change and leaves the
			// document unsavable.
			setPartner(data.getLongExtra("bpartnerID", -1), data.getStringExtra("bpartnerName"));
			refreshItemList();
		} else if (requestCode == 2 && data != null && data.getStringExtra("sOrderNo") != null) {
			// A replacement document number does not change sequence, which still follows the
			// number from loadDocumentNo.
			orderNo = data.getStringExtra("sOrderNo");
			orderNoView.setText(orderNo);
		} else if (requestCode == 3 && data != null) {
			addOrderItem(data.getStringExtra("sOrderNo"));
		} else if (requestCode == 100) {
			// 多选界面的可见列表即选中的订单及本次金额
			ArrayList<HashMap<String, Object>> manual = new ArrayList<HashMap<String, Object>>();
			// Manual lines are kept and placed after the orders returned by the selector, so they
			// survive a new multiselection.
			for (HashMap<String, Object> item : items) {
				if (!item.containsKey("sRemain")) {
					manual.add(item);
				}
			}
			items.clear();
			items.addAll(session.visibleList);
			items.addAll(manual);
			refreshItemList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 明细行：序号、订单号、时间、应收、本次、剩余，行内按钮带位置标签 */
	final class ItemAdapter extends SimpleAdapter {
		ItemAdapter() {
			super(IncomingOfPayment_create.this, items, R.layout.ui201408_incoming_of_payment_item,
					new String[] { "itemNo", "sOrderNo", "sTimeStr", "sDisDue", "sDisfReceived", "sDisRemain" },
					new int[] { R.id.tv_no, R.id.tv_order_no, R.id.tv_time, R.id.tv_due, R.id.tv_received, R.id.tv_remain });
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// Listeners are attached only when a row view is first inflated; recycled views keep
			// theirs, which is why the position tags are set again on every call.
			if (convertView == null) {
				view.findViewById(R.id.check).setOnClickListener(new CreateCheckClickListener(IncomingOfPayment_create.this));
				view.findViewById(R.id.edit).setOnClickListener(new CreateDeleteClickListener(IncomingOfPayment_create.this));
				view.findViewById(R.id.detail).setOnClickListener(new CreateDetailClickListener(IncomingOfPayment_create.this));
			}
			HashMap<String, Object> item = items.get(position);
			// The check and detail buttons are shown only on order lines.
			boolean isOrder = item.containsKey("sRemain");
			View check = view.findViewById(R.id.check);
			check.setTag(R.id.position, position);
			check.setSelected(Boolean.TRUE.equals(item.get("bChecked")));
			check.setVisibility(isOrder ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.edit).setTag(R.id.position, position);
			View detail = view.findViewById(R.id.detail);
			detail.setTag(R.id.position, position);
			detail.setVisibility(isOrder ? View.VISIBLE : View.GONE);
			// The remain row follows nVis on order lines and stays hidden on manual lines or when
			// nVis is absent.
			view.findViewById(R.id.layout_remain).setVisibility(
					isOrder && item.get("nVis") != null ? (Integer) item.get("nVis") : View.GONE);
			return view;
		}
	}

	static final class NoteConfirmListener implements DialogInterface.OnClickListener {
		private final IncomingOfPayment_create activity;
		private final EditText noteEdit;

		NoteConfirmListener(IncomingOfPayment_create activity, EditText noteEdit) {
			this.activity = activity;
			this.noteEdit = noteEdit;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Stores the trimmed note in the outer activity's private field before saveDocument
			// copies it into each record.
			activity.note = noteEdit.getText().toString().trim();
			activity.saveDocument();
		}
	}
}
