/*
 * Shows the payable detail for one supplier: each purchase and return order grouped by order
 * number, plus each payment grouped by reference number, newest first. onCreate relies on the base
 * class to build the widgets. It then wires the listeners, sets the title and labels, and hides
 * the partner and product filter rows. It reads the supplier, user and date range from the
 * launching intent and calls loadOrders to run the query and bind the list. currentActivity holds
 * this instance from the end of onCreate until onDestroy.
 */
package com.ixsalia.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

public class DetailByPaidActivity extends DetailActivity {

	/**
	 * Static reference to the shown instance; onDestroy clears it only if it still points at this
	 * one, so a newer instance is left in place.
	 */
	public static Activity currentActivity = null;

	/* 事件处理函数 */
	AdapterView.OnItemClickListener itemClickListener = new DetailByPaidItemClickListener(
			this);
	View.OnClickListener backClickListener = new DetailByPaidReturnListener(
			this);
	View.OnClickListener helpClickListener = new DetailByPaidAddPaymentListener(
			this);

	/**
	 * 载入单据信息
	 */
	public final void loadOrders() {
		/* 更新显示内容 */
		updateDisplay();

		// A new helper is opened on each load; the condition string built next always filters by
		// supplier, even when partnerId is 0 from a missing extra.
		this.dataManager = new DatabaseHelper(this);

		/* 筛选条件 */
		String conditionSql = " and nBpartnerID = " + partnerId + "  ";

		// Both bounds must be non-zero; between includes both ends.
		if ((fromDate != 0) && (toDate != 0)) {
			conditionSql += "  and  [T_PRODUCTDOC].[nDateTime]  between  "
					+ fromDate + "   and   " + toDate + " ";
		}

		if (userId != 0) {
			conditionSql += " and [T_PRODUCTDOC].[nUserID] = " + userId
					+ "  ";
		}

		// Appended to the purchase and return selects so each order number yields one row whose
		// sums cover all of its lines.
		final String groupByOrderSql = conditionSql
				+ "  group by  [T_PRODUCTDOC].[sOrderNo] ";

		/* 进货单 */
		final String purchaseSql = "SELECT '"
				+ dataManager.context.getString(R.string.purchases_new_OrderNoLabel)
				+ " ' as sOrderLabel,[T_PRODUCTDOC].[sOrderNo] as _id,'"
				+ dataManager.context.getString(R.string.payable_partner_Amount)
				+ " ' as sOrderAmountLabel, round(sum([T_PRODUCTDOC].[fAmount]), "
				+ dataManager.decimalPlaces + ") as fOrderAmount,'"
				+ dataManager.context.getString(R.string.payable_partner_Received)
				+ " ' as sOrderReceivedLabel,round(sum([T_PRODUCTDOC].[fReceived]), "
				+ dataManager.decimalPlaces + ") as fOrderReceived,'"
				+ dataManager.context.getString(R.string.payable_partner_DueAmount)
				+ " ' as sOrderDueAmountLabel, round(sum ([T_PRODUCTDOC].[fAmount]-[T_PRODUCTDOC].[fReceived]), "
				+ dataManager.decimalPlaces
				+ ") as fOrderDueAmount,nProductTransacType,[T_PRODUCTDOC].[nDateTime]  from [T_PRODUCTDOC] where [T_PRODUCTDOC].[nShopId]= "
				+ dataManager.shopId
				+ "   and [T_PRODUCTDOC].[nProductTransacType]=100002  and ([T_PRODUCTDOC].[nDeletionFlag] IS NULL OR [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";

		/* 退货单 */
		final String returnSql = "SELECT '"
				+ dataManager.context.getString(R.string.sales_return_create_orderNo)
				+ " ' as sOrderLabel,[T_PRODUCTDOC].[sOrderNo] as _id,'"
				+ dataManager.context.getString(R.string.sales_return_create_OrderAmountLabel)
				+ " ' as sOrderAmountLabel, round(sum([T_PRODUCTDOC].[fAmount]), "
				+ dataManager.decimalPlaces + ") as fOrderAmount,'"
				+ dataManager.context.getString(R.string.sales_return_create_OrderReceivedLabel)
				+ " ' as sOrderReceivedLabel,round(sum([T_PRODUCTDOC].[fReceived]), "
				+ dataManager.decimalPlaces + ") as fOrderReceived,'"
				+ dataManager.context.getString(R.string.sales_return_create_OrderDueAmountLabel)
				+ " ' as sOrderDueAmountLabel, round(sum ([T_PRODUCTDOC].[fAmount]-[T_PRODUCTDOC].[fReceived]), "
				+ dataManager.decimalPlaces
				+ ") as fOrderDueAmount,nProductTransacType,[T_PRODUCTDOC].[nDateTime] from [T_PRODUCTDOC]  where [T_PRODUCTDOC].[nShopId]=  "
				+ dataManager.shopId
				+ "   and [T_PRODUCTDOC].[nProductTransacType]=100016  and ([T_PRODUCTDOC].[nDeletionFlag] IS NULL OR [T_PRODUCTDOC].[nDeletionFlag] <> 1) ";

		/* 付款单 */
		final String paymentSql = "SELECT '"
				+ dataManager.context.getString(R.string.payment_sOrderNo)
				+ " ' as sOrderLabel,[T_PRODUCTDOC].[sRefNo] as _id,  '' as sOrderAmountLabel, '', '"
				+ dataManager.context.getString(R.string.payable_partner_Received)
				+ " ' as sOrderReceivedLabel,round(sum([T_PRODUCTDOC].[fReceived]), "
				+ dataManager.decimalPlaces
				+ ") as fOrderReceived,  '' as sOrderDueAmountLabel, '' as fOrderDueAmount,nProductTransacType,[T_PRODUCTDOC].[nDateTime]   from [T_PRODUCTDOC]  where [T_PRODUCTDOC].[nShopId]=  "
				+ dataManager.shopId
				+ "  and [T_PRODUCTDOC].[nProductTransacType]=100018  and ([T_PRODUCTDOC].[nDeletionFlag] IS NULL OR [T_PRODUCTDOC].[nDeletionFlag] <> 1)  and nBpartnerID = "
				+ partnerId + "  ";

		// The three selects list the same ten columns in the same order, as union requires. The
		// payment select fills the amount and due slots with empty strings, and its unnamed slot
		// takes the name fOrderAmount from the first select. The payment part groups by sRefNo
		// instead of sOrderNo. The final order by sorts the whole union newest first, and union
		// drops rows that are equal in every column.
		final String payableSelectSql = purchaseSql + groupByOrderSql
				+ " union " + returnSql + groupByOrderSql + " union "
				+ paymentSql + conditionSql
				+ "  group by  [T_PRODUCTDOC].[sRefNo] "
				+ " order by [T_PRODUCTDOC].[nDateTime] desc";

		cursor = dataManager.database.rawQuery(payableSelectSql, null);

		// Label columns carry text read from string resources, so each row shows its own labels.
		// _id, the order or reference number, is bound twice: to the visible number and to the ID
		// text view. SimpleCursorAdapter needs a column named _id.
		listView.setAdapter(new SimpleCursorAdapter(this,
				R.layout.simpletextview_16, cursor, new String[] {
						"sOrderLabel", "_id", "sOrderAmountLabel",
						"fOrderAmount", "sOrderReceivedLabel",
						"fOrderReceived", "sOrderDueAmountLabel",
						"fOrderDueAmount", "_id" }, new int[] {
						R.id.receivable_bpartner_sNameLabel,
						R.id.receivable_bpartner_sName,
						R.id.receivable_bpartner_amountLabel,
						R.id.receivable_bpartner_amount,
						R.id.receivable_bpartner_ReceivedLabel,
						R.id.receivable_bpartner_received,
						R.id.receivable_bpartner_DueAmountLabel,
						R.id.receivable_bpartner_dueAmount,
						R.id.receivable_bpartner_IDTextValue }));

		this.dataManager.close();
	}

	/**
	 * super.onCreate must run first, since it fills backButton, listView and the other widget
	 * fields used below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/* 显示初始化 */
		super.onCreate(savedInstanceState);

		/* 关联事件处理函数 */
		backButton.setOnClickListener(backClickListener);
		helpButton.setOnClickListener(helpClickListener);
		listView.setOnItemClickListener(itemClickListener);

		TextView titleText = (TextView) findViewById(R.id.ui_titlebar_txt);
		titleText.setText(R.string.statistics_payable_detail);

		helpButton.setText(R.string.order_type_payment);

		partnerTitleText.setText(R.string.bp_SupplierSearchLabel);

		partnerFilterLayout.setVisibility(View.GONE);

		productFilterLayout.setVisibility(View.GONE);

		// Bundle.getLong returns 0 and getString returns null for a missing key, so an absent date
		// leaves the query unfiltered by date.
		intent = this.getIntent();
		extras = intent.getExtras();
		partnerId = extras.getLong("nBpartnerID");
		toDate = extras.getLong("nToDate");
		fromDate = extras.getLong("nFromDate");
		userId = extras.getLong("nUserID");
		partnerName = extras.getString("sBPartnerName");
		userName = extras.getString("sUserName");
		
		// Runs only after all extras are read, since both the header and the query are built from
		// them.
		loadOrders();

		currentActivity = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}
}
