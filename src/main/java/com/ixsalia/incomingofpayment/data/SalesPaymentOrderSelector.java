/*
 * Supplies the payment version of the order picker as one static instance. It uses the same map
 * keys as the incoming-payment selector, but its own payment labels and rows from
 * DatabaseHelper.queryPaymentOrders. reset drops the instance, so the next getInstance starts with
 * empty selection state.
 */
package com.ixsalia.incomingofpayment.data;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

import java.util.ArrayList;
import java.util.HashMap;

/* 订单选择管理类：
 * 订单SQL读取类
 */
public final class SalesPaymentOrderSelector extends PaymentOrderSelectorBase {
	private SalesPaymentOrderSelector(Context context) {
		this.context = context;
		selection = new PaymentSelectionData();
		visibleList = new ArrayList<HashMap<String, Object>>();

		idKey = "_id";
		timeStrKey = "sTimeStr";
		orderNoKey = "sOrderNo";
		dueKey = "sDue";
		receivedKey = "fReceived";
		checkedKey = "bChecked";
		remainKey = "sRemain";
		disReceivedKey = "sDisfReceived";
		disDueKey = "sDisDue";
		disRemainKey = "sDisRemain";
		
		multiSelect = false;
		title = this.context.getResources().getString(R.string.payment_multiselection_title);
		backTitle = this.context.getResources().getString(R.string.order_multiselection_back);
		submitTitle = this.context.getResources().getString(R.string.order_multiselection_submit);
		defaultPriceLabel = this.context.getResources().getString(R.string.payment_default_price_label);
		selectedPriceLabel = this.context.getResources().getString(R.string.payment_selected_price_label);
		remainLabel = this.context.getResources().getString(R.string.payment_remain_label);
		checkerLabel = this.context.getResources().getString(R.string.payment_checker_label);
		selectAllTitle = this.context.getResources().getString(R.string.order_multiselection_select_all);
		totalTitle = this.context.getResources().getString(R.string.order_multiselection_total);
		searchHint = this.context.getResources().getString(R.string.order_multiselection_search_hint);
	}
	
	protected static SalesPaymentOrderSelector instance;
	
	/**
	 * The context is used only when the instance is first built. Until reset, later calls return
	 * that same object together with its selection.
	 */
	public static SalesPaymentOrderSelector getInstance(Context context) {
		if (instance == null)
			instance = new SalesPaymentOrderSelector(context);
		return instance;
	}

	@Override
	public ArrayList<HashMap<String, Object>> query(Context context, String where, String orderby) {
		ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();
		DatabaseHelper salesDH = new DatabaseHelper(context);
		// where and orderby go straight to the helper. where must be non-null, and an empty string
		// means an unfiltered query.
		Cursor c = salesDH.queryPaymentOrders(where, orderby);
		if (c != null) {
			while (c.moveToNext()) {
				lists.add(rowToMap(context, c));
			}
		}

		// The cursor and the helper are closed after every row has been copied into maps, so the
		// returned list does not depend on them.
		if (c != null) c.close();
		salesDH.close();
		
		// Only the unfiltered result replaces selectedList, which updateVisibleList reads.
		// Filtered searches return rows without changing it.
		if (where.equals(""))
			this.selectedList = lists;
		return lists;
	}

	@Override
	public void reset() {
		instance = null;
	}
}
