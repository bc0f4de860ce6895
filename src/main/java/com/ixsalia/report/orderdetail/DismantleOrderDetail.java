/*
 * Configures a shared order-detail screen for one transaction type, whose code string is kept in
 * orderNo. The constructor sets visibility flags, map key names and localized labels. Selecting an
 * order through onSelectHook stores its number and runs the inherited loaders for header,
 * warehouse name and item rows, each keyed by that number and the type code. The rows in
 * productItems feed createIntentForAction, which opens a per-item screen, while
 * createIntentForOther opens the create screen for the same order. Each action method reads the
 * number saved by onSelectHook, so selection must come first.
 */
package com.ixsalia.report.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.production.Dismantle_create;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public final class DismantleOrderDetail extends OrderDetailBase {
	
	// singleton pattern
	public static DismantleOrderDetail instance;
	
	/**
	 * The context argument is used right away for every label lookup, so it must be non-null and
	 * able to resolve these string resources.
	 */
	public DismantleOrderDetail(Context context) {
		
		// This code string is passed as the transaction type in onSelectHook and sent as the
		// sProductTransacType extra in createIntentForAction.
		this.orderNo = "100023";
		this.context = context;
		
		enablePrint = false;
		
		showPrint = true;
		showCopy = true;
		showDelete = true;
		showEdit = false;
		showReceive = true;
		showDiscount = false;
		showFee = true;
		showAddress = false;
		showRemark = true;
		showStatus = true;
		showWarehouse = false;
		showPartner = false;
		showProduct = true;
		showAmount = true;
		showDue = false;
		showNote = true;
		showTotal = false;
		showAfter = true;
		showLatter = true;
		
		this.remark = "sProductName";
		this.orderDate = "fPrice";
		this.shopName = "fAmount";
		this.partnerName = null;
		this.partnerId = "nProductQty";
		this.warehouseName = "sProductUnit";
		this.note = "sReceiveName";
		this.orderTypeCode = "sReceivedReceived";
		this.orderTime = new Time();
		// orderTime starts at the construction time; no method in this class changes it.
		this.orderTime.setToNow();
		
		this.searchText = this.context.getString(R.string.dismantle_order_detail_title);
		this.backLabel = this.context.getString(R.string.order_detail_back);
		
		this.orderInfoLabel = context.getString(R.string.order_detail_info_label);
		this.dateLabel = context.getString(R.string.order_detail_time_label);
		this.orderNoLabel = context.getString(R.string.order_detail_order_label);
		this.bpartnerLabel = context.getString(R.string.order_detail_bp_label);
		this.warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
		this.commentLabel = context.getString(R.string.order_detail_comment_label);
		this.receiveLabel = context.getString(R.string.dismantle_order_detail_receive_label);
		this.amountLabel2 = context.getString(R.string.dismantle_order_detail_amount_label);
		this.receivedLabel = context.getString(R.string.dismantle_order_detail_real_receive_label);
		this.changeLabel = context.getString(R.string.dismantle_order_detail_change_label);
		// The item price, quantity and currency label strings are stored in orderNoPrefix,
		// orderDateText and orderStatusText.
		this.productLabel = context.getString(R.string.dismantle_order_detail_item_label);
		this.orderNoPrefix = context.getString(R.string.dismantle_order_detail_item_price_label);
		this.orderDateText = context.getString(R.string.dismantle_order_detail_item_qty_label);
		this.orderStatusText = context.getString(R.string.dismantle_order_detail_item_currency);
		
		this.printLabel = context.getString(R.string.order_detail_print_label);
		this.copyLabel = context.getString(R.string.order_detail_copy_label);
		this.deleteLabel = context.getString(R.string.order_detail_delete_label);
		
		// Both lists start empty; onSelectHook fills productItems, and createIntentForAction reads
		// from it by position.
		this.productItems = new ArrayList<HashMap<String, Object>>();
		this.receiveItems = new ArrayList<>();
	}
	
	@Override
	public Intent createIntentForAction(Context context, int position) {
		
		// position must index an existing row, or get throws IndexOutOfBoundsException; nProductID
		// must be a String or absent, otherwise the cast throws ClassCastException.
		HashMap<String, Object> map = this.productItems.get(position);
		String productId = (String) map.get("nProductID");
		
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("sOrderNo", this.orderNoText);
		intent.putExtra("sProductID", productId);
		// The per-item screen gets this class's type code, not a value taken from the row.
		intent.putExtra("sProductTransacType", this.orderNo);
		return intent;
	}
	
	@Override
	public void onCreateHook() {
		
		super.onCreateHook();
		// The static instance is cleared only after the inherited creation hook has run.
		instance = null;
	}

	@Override
	public void onSelectHook(String orderNo) {
		
		this.orderNoText = orderNo;
		
		String transacType = this.orderNo;
		
		// Header, warehouse and item loads all use the same order number and type code.
		loadProductHeader(this.orderNoText, transacType);
		// quantityText receives the name looked up for warehouseIdText, so the header load runs
		// first.
		this.quantityText = loadWarehouseName(this.warehouseIdText);
		
		// Rows go into productItems, which createIntentForAction reads by position.
		loadPurchaseItems(this.productItems, this.orderNoText, transacType);
	}
	
	@Override
	public boolean isEditable() {
		// Returns the boolean that deleteOrderRecord gives for the current order number.
		return deleteOrderRecord(this.orderNoText);
	}
	
	@Override
	public Intent createIntentForOther() {
		
		AppPreferences prefs = new AppPreferences(this.context);
		// The window id is written before the cached preferences are cleared; the create screen
		// gets the order number only through the sOrderNo extra.
		prefs.setWindowId("1236");
		prefs.clearCachedPrefs();
		
		Intent intent = new Intent(this.context, Dismantle_create.class);
		intent.putExtra("sOrderNo", this.orderNoText);
		return intent;
	}
}
