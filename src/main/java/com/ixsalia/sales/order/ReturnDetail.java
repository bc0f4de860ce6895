/*
 * Sets up the order detail screen for sales returns and loads one return document with its
 * partner, product lines and receive records. getInstance creates a single instance lazily, and
 * onCreateHook drops it again. onSelectHook must run before the intent builders and onRefreshHook,
 * because it sets orderNoText and the partner fields they read. The intent builders open a product
 * line, a receive record, the payment creation screen or the return multi-selection screen for the
 * current document.
 */
package com.ixsalia.sales.order;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.Time;
import android.widget.Toast;

import com.ixsalia.incomingofpayment.IncomingOfPayment_create;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.sales.SalesReturnMultiselectionActivity;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The OrderDetailBase implementation for Sales Returns
 */
public final class ReturnDetail extends OrderDetailBase {
	/**
	 * Holds the lazily built instance: getInstance fills it and onCreateHook resets it to null.
	 */
	public static ReturnDetail instance = null;

	private ReturnDetail(Context context) {
		// orderNo is the type code passed to loadOrderHeader and hasOrderRecord, and sent as
		// sProductTransacType. The loaded document's number lives in orderNoText.
		orderNo = "100015";
		this.context = context;

		enablePrint = false;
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
		// Unlike the preorder detail, hasDiscount and showAfter are true here.
		hasDiscount = true;
		showNote = true;
		showTotal = true;
		showAfter = true;
		showLatter = true;
		hasChange = true;
		hasFee = true;
		
		remark = "sProductName";
		orderDate = "fDisPrice";
		shopName = "fDisQty";
		partnerId = "fDisAmount";
		warehouseId = "sWarehouseName";
		note = "sReceiveName";
		orderTypeCode = "sReceivedReceived";

		WarehouseDao wHouse = new WarehouseDao(context);
        Cursor warehouseCursor = wHouse.queryByCondition("");
        if (warehouseCursor.getCount() == 1) {// only if there's only one warehouse, we won't show warehouse.
        	warehouseId = null;
        }
        warehouseCursor.close();
        wHouse.close();
        
        orderTime = new Time();
        orderTime.setToNow();
        
        // internacionalization
        searchText = context.getString(R.string.sales_return_order_detail_title);
        backLabel = this.context.getString(R.string.order_detail_back);
        businessPartnerLabel = context.getString(R.string.order_detail_layout_bp_info_label_customer);
        nameLabel = context.getString(R.string.order_detail_bp_info_name_label);
        mobileLabel = context.getString(R.string.order_detail_bp_info_mobile_label);
        addressLabel = context.getString(R.string.order_detail_bp_info_address_label);
        orderInfoLabel = context.getString(R.string.order_detail_info_label);
        dateLabel = context.getString(R.string.order_detail_time_label);
        orderNoLabel = context.getString(R.string.order_detail_order_label);
        bpartnerLabel = context.getString(R.string.order_detail_bp_label);
        warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
        commentLabel = context.getString(R.string.order_detail_comment_label);
        receiveLabel = context.getString(R.string.sales_return_order_detail_receive_label);
        dueLabel = context.getString(R.string.sales_return_order_detail_receivable_label);
        amountLabel2 = context.getString(R.string.order_detail_amount);
        receivedLabel = context.getString(R.string.sales_return_order_detail_real_receive_label);
        feeLabel = context.getString(R.string.order_detail_fee);
        feeLabel2 = context.getString(R.string.order_detail_fee);
        productLabel = context.getString(R.string.order_detail_item_label);
        orderNoPrefix = context.getString(R.string.sales_return_order_detail_item_price_label);
        orderDateText = context.getString(R.string.sales_return_order_detail_item_qty_label);
        orderStatusText = context.getString(R.string.sales_return_order_detail_item_currency);
        receiveLabel2 = context.getString(R.string.sales_return_order_detail_button_receive_label);
        printLabel = context.getString(R.string.order_detail_print_label);
        copyLabel = context.getString(R.string.order_detail_copy_label);
        deleteLabel = context.getString(R.string.order_detail_delete_label);
        // cancelLabel stays null; every other label is read from string resources with the given
        // context.
        cancelLabel = null;
        contentLabel = context.getString(R.string.sales_return_order_detail_delete_dialog_content);
        okLabel = context.getString(R.string.order_detail_delete_dialog_button);
        deleteButtonLabel = context.getString(R.string.order_detail_delete_dialog_title);

		productItems = new ArrayList<HashMap<String, Object>>();
		receiveItems = new ArrayList<HashMap<String, Object>>();
	}
	
	/**
	 * Return singleton instance of this OrderDetail
	 * 
	 * NOT thread-safe.
	 */
	public static ReturnDetail getInstance(Context context) {
		// Not synchronized, and only the first caller's context is stored in the instance.
		if (instance == null)
			instance = new ReturnDetail(context);
		
		return instance;
	}

	@Override
	public final Intent createIntentForAction(Context context, int position) {
		// position must index the loaded productItems. The type code in orderNo, not a per-call
		// value, is sent as sProductTransacType.
		HashMap<String, Object> item = productItems.get(position);
        final String productId = (String) item.get("nProductID");
        
		Intent i = new Intent(context, OrderDetailActivity.class);
		i.putExtra("sOrderNo", this.orderNoText);
		i.putExtra("sProductID", productId);
		i.putExtra("sProductTransacType", orderNo);

		return i;
	}

	@Override
	public final void onCreateHook() {
		super.onCreateHook();
		
		// Clearing the static reference after the base create step makes the next getInstance
		// build a new detail with the new context.
		instance = null;
	}

	@Override
	public final void onSelectHook(String orderNo) {
		this.orderNoText = orderNo;

		// loadOrderHeader receives the document number and this class's type code. A false result
		// means no matching header, and the remaining loads are skipped.
		boolean r = loadOrderHeader(this.orderNoText, this.orderNo);
		if (!r) {
			// The message text is a fixed English literal, not a resource.
			Toast.makeText(context, "No this Doc", Toast.LENGTH_SHORT)
					.show();
		} else {
			loadPartnerInfo(this.partnerIdText);
			loadReceiveRecords(receiveItems, this.orderNoText);
			
			loadProductItems(productItems, this.orderNoText);
			// isSubmitting takes the result of loadReceiveDetail. showBack is true only when
			// hasOrderRecord finds no record for this number and type.
			this.isSubmitting = loadReceiveDetail(this.orderNoText);
			this.showBack = !(hasOrderRecord(this.orderNoText, this.orderNo));
		}
	}
	
	@Override
	public final Intent createIntentForDetail(Context context) {
		// Opens payment creation prefilled with this return's partner and document number; the
		// four boolean extras are all false.
		Intent i = new Intent(context, IncomingOfPayment_create.class);
    	i.putExtra("sBpID", this.partnerIdText);
    	i.putExtra("sBpName", this.partnerNameText2);
    	
    	i.putExtra("sOrderNo", this.orderNoText);
    	i.putExtra("isBpChangable", false);
    	i.putExtra("isOrderAddable", false);
    	i.putExtra("isShowSuccessPage", false);
    	i.putExtra("isShowTotalAmount", false);

		return i;
	}

	@Override 
	public final Intent createIntentForDetailAction(Context context, int position) {
		// position indexes receiveItems, which loadReceiveRecords fills in onSelectHook. The
		// receive number and its type open that record in OrderDetailActivity.
		HashMap<String, Object> item = receiveItems.get(position);
        
        final String receivedNo = (String) item.get("sReceiveNo");
        final String receivedType = (String) item.get("sReceiveType");
        
		Intent i = new Intent(context, OrderDetailActivity.class);
		i.putExtra("sOrderNo", receivedNo);
		i.putExtra("sProductTransacType", receivedType);
		
		return i;
	}
	
	@Override
	public final boolean isEditable() {
		super.isEditable();
		
		// The result of super.isEditable() is ignored; the return value is what deleteOrderRecord
		// returns for the current document.
		return deleteOrderRecord(orderNoText);
	}

	@Override
	public final void onRefreshHook() {
		super.onRefreshHook();

		// After the base refresh, product lines are written back under the current document
		// number.
		saveOrderItems(this.orderNoText, this.productItems);
	}

	@Override
	public final Intent createIntentForOther() {
	    // Only the document number is passed to the return multi-selection screen.
	    Intent intent = new Intent(context, SalesReturnMultiselectionActivity.class);
	    intent.putExtra("sOrderNo", this.orderNoText);

	    return intent;
	}
}
