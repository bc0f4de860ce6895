/*
 * Sets up the generic order detail screen for sales preorders and loads one preorder into it. The
 * constructor fixes which buttons and sections show, the column keys the base class reads, and
 * every localized label. onTwoArgHook fills the header amounts and status from SalesDocQuery, then
 * hands partner and item loading to OrderDetailBase. createIntentForAction opens one product line
 * and onRefreshHook writes productItems back. Both use the order number set by onTwoArgHook, so
 * that method must run first.
 */
package com.ixsalia.sales.order;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * the implementation of OrderDetailBase, for sales preorders
 */
public final class PreorderDetail extends OrderDetailBase {
	/**
	 * singleton
	 */
	public static PreorderDetail instance = null;

	public PreorderDetail(Context context) {
		// orderNo receives the same code that OrderTypeHelper treats as a document type. The
		// loaded document's own number is kept in orderNoText.
		orderNo = "100001";
		this.context = context;

		enablePrint = false;
		enableCopy = true;
		enableDelete = true;
		enableEdit = true;
		isReadOnly = true;
		isSaved = true;
		
		showPrint = true;
		showCopy = true;
		showDelete = true;
		showEdit = false;
		showReceive = false;
		showDiscount = false;
		showFee = true;
		showRemark = true;
		showStatus = true;
		showWarehouse = true;
		showPartner = false;
		showProduct = true;
		showAmount = false;
		showDue = true;
		hasDiscount = false;
		showNote = true;
		showTotal = true;
		showAfter = false;
		showLatter = true;
		hasChange = true;
		hasFee = true;
		
		// These inherited fields receive column key strings rather than data values, for example
		// remark holds the key sProductName.
		remark = "sProductName";
		orderDate = "fDisPrice";
		shopName = "fDisQty";
		partnerId = "fDisAmount";
		warehouseId = "sWarehouseName";
		note = "sReceiveName";
		orderTypeCode = "sReceivedReceived";

		// With exactly one warehouse row the warehouse key is cleared to null. Zero rows, or two
		// or more, keep sWarehouseName.
		WarehouseDao wHouse = new WarehouseDao(context);
        Cursor warehouseCursor = wHouse.queryByCondition("");
        if (warehouseCursor.getCount() == 1) {// only if there's only one warehouse, we won't show warehouse.
        	warehouseId = null;
        }
        warehouseCursor.close();
        wHouse.close();

        // orderTime starts as the current time and is replaced by the parsed header time when
        // onTwoArgHook finds the order.
        orderTime = new Time();
        orderTime.setToNow();

		// internacionalization
		searchText = context
				.getString(R.string.preorder_list_title_label);
		backLabel = context.getString(R.string.order_detail_back);
		businessPartnerLabel = context
				.getString(R.string.order_detail_layout_bp_info_label_customer);
		nameLabel = context.getString(R.string.order_detail_bp_info_name_label);
		mobileLabel = context
				.getString(R.string.order_detail_bp_info_mobile_label);
		addressLabel = context
				.getString(R.string.order_detail_bp_info_address_label);
		specialNotesLabel = context.getString(R.string.order_detail_bp_info_note);
		orderInfoLabel = context
				.getString(R.string.order_detail_info_label);
		dateLabel = context
				.getString(R.string.order_detail_time_label);
		orderNoLabel = context
				.getString(R.string.order_detail_order_label);
		bpartnerLabel = context
				.getString(R.string.order_detail_bp_label);
		warehouseLabel = context
				.getString(R.string.order_detail_warehouse_label);
		commentLabel = context
				.getString(R.string.order_detail_comment_label);
		statusLabel = context
				.getString(R.string.preorder_status_label);
		waitingLabel = context
				.getString(R.string.preorder_status_waiting);		
		preorderLabel = context
				.getString(R.string.preorder_status_preorder);		
		confirmedLabel = context
				.getString(R.string.preorder_status_confirmed);		
		dealedLabel = context
				.getString(R.string.preorder_status_dealed);		
		refusedLabel = context
				.getString(R.string.preorder_status_refused);		
		processLabel = context
				.getString(R.string.preorder_change_status_process);		
		dealLabel = context
				.getString(R.string.preorder_change_status_deal);		
		refuseLabel = context
				.getString(R.string.preorder_change_status_refuse);		
		confirmLabel = context
				.getString(R.string.preorder_change_status_confirm);		
		sendTimeLabel = context
				.getString(R.string.order_detail_bp_info_send_time);
		receiveLabel = context
				.getString(R.string.sales_order_detail_receive_label);
		dueLabel = context
				.getString(R.string.sales_order_detail_receivable_label);
		amountLabel2 = context
				.getString(R.string.order_detail_amount);
		discountLabel = context
				.getString(R.string.order_detail_discount_label);
		afterLabel = context
				.getString(R.string.order_detail_after_discount_label);
		receivedLabel = context
				.getString(R.string.sales_order_detail_real_receive_label);
		feeLabel = context
				.getString(R.string.order_detail_fee);
		feeLabel2 = context
				.getString(R.string.order_detail_fee);
		productLabel = context
				.getString(R.string.order_detail_item_label);
		orderNoPrefix = context
				.getString(R.string.sales_order_detail_item_price_label);
		orderDateText = context
				.getString(R.string.sales_order_detail_item_qty_label);
		orderStatusText = context
				.getString(R.string.sales_order_detail_item_currency);
		receiveLabel2 = context
				.getString(R.string.sales_order_detail_button_receive_label);
		printLabel = context
				.getString(R.string.order_detail_print_label);
		copyLabel = context
				.getString(R.string.order_detail_copy_label);
		deleteLabel = context
				.getString(R.string.order_detail_delete_label);
		// cancelLabel is left null, while every other dialog label comes from resources.
		cancelLabel = null;
		contentLabel = context
				.getString(R.string.sales_order_detail_delete_dialog_content);
		okLabel = context
				.getString(R.string.order_detail_delete_dialog_button);
		deleteButtonLabel = context
				.getString(R.string.order_detail_delete_dialog_title);

		// Both lists start empty. productItems is filled by loadOrderItems and indexed by
		// createIntentForAction.
		productItems = new ArrayList<HashMap<String, Object>>();
		receiveItems = new ArrayList<HashMap<String, Object>>();
	}
	
	@Override
	public final Intent createIntentForAction(Context context, int position) {
		// position indexes productItems directly, so it must lie within the loaded list or get
		// throws IndexOutOfBoundsException.
		HashMap<String, Object> item = productItems.get(position);
        final String productId = (String) item.get("nProductID");
        
		Intent i = new Intent(context, OrderDetailActivity.class);
		i.putExtra("sOrderNo", this.orderNoText);
		i.putExtra("sProductID", productId);
		// orderType holds the index argument last passed to onTwoArgHook.
		i.putExtra("sOrderTypeName", this.orderType);

		return i;
	}

	@Override
	public final void onTwoArgHook(String orderNo, String index) {
		this.orderNoText = orderNo;
		this.orderType = index;
		
		// find order header detail, first
		String currentOrderNo = this.orderNoText;
		SalesDocQuery orderQuery = new SalesDocQuery(context);
		Cursor orderHeader = orderQuery.getOrderSummary(currentOrderNo,
				index);
		// The header fields below are set only when the summary has a row. Otherwise they keep the
		// values from the constructor or an earlier call.
		if ((orderHeader != null) && orderHeader.moveToFirst()) {
			this.orderTimeMillis = orderHeader.getString(orderHeader
					.getColumnIndex("nDateTime"));
			this.remarkText = orderHeader.getString(orderHeader
					.getColumnIndex("sText"));
			this.partnerIdText = orderHeader.getString(orderHeader
					.getColumnIndex("nBPartnerID"));
			this.discountRate = orderHeader.getDouble(orderHeader
					.getColumnIndex("fDiscount"));
			this.discountText = String.valueOf(this.discountRate);
			this.amountRequired = orderHeader
					.getDouble(orderHeader.getColumnIndex("fRequired"));
			this.requiredText = String.valueOf(this.amountRequired);
			// totalReceived and amountReceived both read fReceived, so the due figure and the
			// received figure use the same paid amount.
			this.totalReceived = orderHeader
					.getDouble(orderHeader.getColumnIndex("fReceived"));
			this.totalReceivedText = String.valueOf(this.totalReceived);
			this.amountReceived = orderHeader
					.getDouble(orderHeader.getColumnIndex("fReceived"));
			this.receivedText = String.valueOf(this.amountReceived);
			this.selectedIndex = orderHeader
					.getInt(orderHeader.getColumnIndex("sOrderStatus"));
			this.tempText1 = String.valueOf(selectedIndex);

			// Status 1 and 2 set both the current-status text and the next-action label, and
			// status 3 sets only the current-status text. Any other value leaves tempText2 and
			// tempText3 as they were.
			switch (selectedIndex) {
			case 1:
				this.tempText2 = this.waitingLabel;
				this.tempText3 = this.processLabel;
				break;
			case 2:
				this.tempText2 = this.preorderLabel;
				this.tempText3 = this.dealLabel;
				break;
			case 3:
				this.tempText2 = this.dealedLabel;
				break;
			}
			this.orderTime = super.parseOrderTime();
		
			// Due is required minus received, clamped at zero: required 120 and received 150 give
			// -30, which is stored as 0.
			this.amountDue = this.amountRequired - this.totalReceived;
			if (this.amountDue < 0)
				this.amountDue = 0;
			// Undoes the percentage discount: required 90 with a discount rate of 90 gives 90 /
			// 0.9 = 100 before discount.
			this.amountBeforeDiscount = this.amountRequired
					/ (this.discountRate / 100);
			// These formatted strings replace the plain String.valueOf texts set above. The
			// discount rate is formatted with false as the last argument, unlike the money
			// amounts, which use true.
			this.requiredText = CommonUtil2.formatNumber(
					context, this.amountRequired, true);
			this.receivedText = CommonUtil2.formatNumber(
					context, this.amountReceived, true);
			this.discountText = CommonUtil2.formatNumber(
					context, this.discountRate, false);
			this.dueText = CommonUtil2.formatNumber(context,
					(this.amountDue), true);
			this.priceText = CommonUtil2.formatNumber(
					context, (this.amountBeforeDiscount), true);
		}
		if (orderHeader != null)
			orderHeader.close();		
		orderQuery.release();

		// Partner and item loading run even when no header row was found, using whatever
		// partnerIdText currently holds.
		loadPartnerInfo(this.partnerIdText);
		loadOrderItems(productItems, this.orderNoText, index);
	}
	
	@Override
	public final boolean isEditable() {
		super.isEditable();
		// The result of super.isEditable() is discarded; this method returns what
		// deleteOrderRecord returns for the current order.
		boolean ret = deleteOrderRecord(this.orderNoText);

		return ret;
	}

	@Override
	public final void onRefreshHook() {
		super.onRefreshHook();
		// After the base refresh, productItems are saved under the current order number.
		saveOrderItems(this.orderNoText, productItems);
	}
}
