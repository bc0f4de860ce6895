/*
 * Configures the order-level detail screen for price-change documents. onSelectHook reads the
 * first document row for the selected order number to set its time and remark. It then loads the
 * item rows for codes "100020" and "100019" into productItems. createIntentForAction reads those
 * rows by position and opens a per-item screen with each row's own type code. The action methods
 * and isEditable all read the number that onSelectHook stores in orderNoText, so selection must
 * come first.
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

import java.util.ArrayList;
import java.util.HashMap;

public final class PriceChangeOrderDetail extends OrderDetailBase {
	
	// singleton pattern
	public static PriceChangeOrderDetail instance;
	
	/**
	 * orderDate and warehouseName are null and partnerId binds fDisPrice. The receive, amount and
	 * change labels reuse the inventory-overage resources.
	 */
	public PriceChangeOrderDetail(Context context) {
		
		this.orderNo = "100019";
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
		this.warehouseName = null;
		this.partnerId = "fDisPrice";
		this.warehouseId = "sWarehouseName";
		this.note = "sReceiveName";
		this.orderTypeCode = "sReceivedReceived";
		this.orderTime = new Time();
		this.orderTime.setToNow();
		
		this.searchText = this.context.getString(R.string.order_detail_price_change_order_title);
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
		
		// position must index an existing row, or get throws IndexOutOfBoundsException; nProductID
		// must be a String or absent.
		HashMap<String, Object> map = this.productItems.get(position);
		String productId = (String) map.get("nProductID");
		// The row's own type code is forwarded; a row without sProductTransacType sends a null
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
				
		SalesDocQuery query = new SalesDocQuery(context);
		
		Cursor cursor = query.getProductDocsByOrderNo(orderNo);
		
		// The header is read only when the cursor has at least one row; otherwise the time and
		// remark keep their previous values.
		if ( (cursor != null) && (cursor.getCount() != 0)) {
			
			cursor.moveToFirst();
			
			this.orderTimeMillis = cursor.getString(cursor.getColumnIndex("nDateTime"));
			this.remarkText = cursor.getString(cursor.getColumnIndex("sText"));
			
			this.orderTime = new Time();
			// nDateTime must hold a decimal millisecond count; null or non-numeric text makes
			// Long.parseLong throw NumberFormatException. The time is shown as year-month-day
			// hour:minute.
			this.orderTime.set(Long.parseLong(this.orderTimeMillis));
			this.orderTimeText=this.orderTime.format("%Y-%m-%d %H:%M");
		}
		
		// The cursor is closed and the query released before the item load, which runs whether or
		// not a header row was found.
		if (cursor != null) cursor.close();
		query.release();
		
		// Both codes are passed with the order number, and productItems is the list that
		// createIntentForAction reads.
		loadProductItems(this.productItems, this.orderNoText, "100020", "100019");
	}
	
	@Override
	public boolean isEditable() {
		// Returns the boolean that deleteOrderRecord gives for the current order number.
		return deleteOrderRecord(this.orderNoText);
	}
}
