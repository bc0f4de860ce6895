/*
 * Configures the order-level detail screen for stock-count change documents. onSelectHook reads
 * the first document row for the selected number and sets the time, remark, warehouse id and
 * product name. It also sets a type label with a signed, formatted quantity. It then loads the
 * item rows for codes "100005" and "100004" into productItems. createIntentForAction forwards each
 * row's own transaction type, so overage and shortage rows open with their own code. The action
 * methods read the number saved by onSelectHook, so an order must be selected first.
 */
package com.ixsalia.report.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.sales.order.SalesDocQuery;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public final class InventoryChangeOrderDetail extends OrderDetailBase {
	
	// singleton pattern
	public static InventoryChangeOrderDetail instance;
	
	/**
	 * orderDate is null, and partnerId, warehouseId and warehouseName bind keys that differ from
	 * the product-level screens. The receive, amount and change labels come from the
	 * inventory-overage resource set.
	 */
	public InventoryChangeOrderDetail(Context context) {
		
		this.orderNo = "100004";
		this.context = context;
		
		this.enablePrint = false;
				
		showPrint = true;
		showCopy = true;
		showDelete = true;
		showEdit = false;
		showReceive = false;
		showDiscount = false;
		showFee = false;
		showAddress = false;
		showRemark = false;
		showStatus = false;
		showWarehouse = false;
		showPartner = false;
		showProduct = false;
		showAmount = false;
		showDue = false;
		showNote = true;
		showTotal = false;
		showAfter = false;
		showLatter = true;
		
		this.remark = "sProductName";
		this.orderDate = null;
		this.warehouseName = "sProductUnit";
		this.partnerId = "fDisQty";
		this.warehouseId = "sWarehouseName";
		this.note = "sReceiveName";
		this.orderTypeCode = "sReceivedReceived";
		this.orderTime = new Time();
		this.orderTime.setToNow();
		
		this.searchText = this.context.getString(R.string.order_detail_inventory_change_order_title);
		this.backLabel = this.context.getString(R.string.order_detail_back);
		this.orderInfoLabel = context.getString(R.string.order_detail_info_label);
		this.dateLabel = context.getString(R.string.order_detail_time_label);
		this.orderNoLabel = context.getString(R.string.order_detail_order_label);
		this.bpartnerLabel = context.getString(R.string.order_detail_bp_label);
		this.warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
		this.commentLabel = context.getString(R.string.order_detail_comment_label);
		this.productLabel = context.getString(R.string.order_detail_item_label);
		
		this.receiveLabel = context.getString(R.string.inventory_overage_order_detail_receive_label);
		this.amountLabel2 = context.getString(R.string.inventory_overage_order_detail_amount_label);
		this.receivedLabel = context.getString(R.string.inventory_overage_order_detail_real_receive_label);
		this.changeLabel = context.getString(R.string.inventory_overage_order_detail_change_label);
		
		this.printLabel = context.getString(R.string.order_detail_print_label);
		this.copyLabel = context.getString(R.string.order_detail_copy_label);
		this.deleteLabel = context.getString(R.string.order_detail_delete_label);
		
		this.productItems = new ArrayList<HashMap<String, Object>>();
		this.receiveItems = new ArrayList<>();
	}
	
	@Override
	public Intent createIntentForAction(Context context, int position) {
		
		// position must index an existing row of productItems, or get throws
		// IndexOutOfBoundsException.
		HashMap<String, Object> map = this.productItems.get(position);
		String productId = (String) map.get("nProductID");
		// The row's own sProductTransacType is forwarded; a row without that key sends a null
		// extra.
		String productTransacType = (String) map.get("sProductTransacType");
		
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("sOrderNo", this.orderNoText);
		intent.putExtra("sProductID", productId);
		intent.putExtra("sProductTransacType", productTransacType);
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
		// transacType is this class's own code from the constructor, and it chooses the sign
		// branch below.
		String transacType = this.orderNo;
				
		SalesDocQuery query = new SalesDocQuery(context);
		
		// Only the first row is read. A null or empty cursor leaves every header field unchanged,
		// and the item load at the end still runs.
		Cursor cursor = query.getProductDocsByRefNo(orderNo);
		
		if ((cursor!=null)&&(cursor.moveToFirst())) {
			this.orderTimeMillis = cursor.getString(cursor.getColumnIndex("nDateTime"));
			this.remarkText = cursor.getString(cursor.getColumnIndex("sText"));
			this.warehouseIdText = cursor.getString(cursor.getColumnIndex("nWarehouseID"));
			this.receivedText = cursor.getString(cursor.getColumnIndex("sProductName"));
			Double qty = cursor.getDouble(cursor.getColumnIndex("nProductQty"));
			// The quantity is made into text with String.valueOf before formatting, so 3.0 becomes
			// "3.0" and is then passed to CommonUtil2.formatNumber with false.
			String qtyString = String.valueOf(qty);
			
			this.orderTime = new Time();
			// nDateTime must hold a decimal millisecond count; null or non-numeric text makes
			// Long.parseLong throw NumberFormatException. The time is shown as year-month-day
			// hour:minute.
			this.orderTime.set(Long.parseLong(this.orderTimeMillis));
			this.orderTimeText=this.orderTime.format("%Y-%m-%d %H:%M");	
			qtyString = CommonUtil2.formatNumber(context, qtyString, false);
			
			// "100004" selects the overage label with "+", and "100005" the shortage label with
			// "-". The quantity is shown in its formatted form.
			if(transacType.equals("100004")) {
				this.priceText = context.getString(R.string.inventory_overage_order_detail_type);
				this.priceAmountText = "+" + qtyString;
			} else if (transacType.equals("100005")) {
				this.priceText = context.getString(R.string.inventory_shortage_order_detail_type);
				this.priceAmountText = "-" + qtyString;
			}
		}
		
		// The cursor is closed and the query released before the item load, whether or not a
		// header row was found.
		if (cursor != null) cursor.close();
		query.release();
		
		// Both codes are passed with the order number; productItems is the list that
		// createIntentForAction reads by position.
		loadProductItems(this.productItems, this.orderNoText, "100005", "100004");
	}
	
	@Override
	public boolean isEditable() {
		// Returns the boolean that deleteOrderRecord gives for the current order number.
		return deleteOrderRecord(this.orderNoText);
	}
}
