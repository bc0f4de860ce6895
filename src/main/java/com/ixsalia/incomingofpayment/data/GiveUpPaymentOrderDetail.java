/*
 * Sets up the shared order-detail screen (OrderDetailBase) for a given-up incoming payment. The
 * private constructor fills the base's display flags, resource labels and empty item lists, and
 * getInstance hands out one static instance. onSelectHook loads the selected payment's header,
 * partner and item rows. Tapping an item row builds an Intent to the detail of the order that row
 * names. onCreateHook drops the static so that a later getInstance builds a fresh instance with
 * the current Context.
 */
package com.ixsalia.incomingofpayment.data;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.purchases.detail.PurchaseOrderDetail;
import com.ixsalia.purchases.detail.PurchaseReturnOrderDetail;
import com.ixsalia.sales.order.ReturnDetail;
import com.ixsalia.sales.order.SalesOrderDetail;

import java.util.ArrayList;
import java.util.HashMap;

public final class GiveUpPaymentOrderDetail extends OrderDetailBase {
	public static GiveUpPaymentOrderDetail instance;
	private GiveUpPaymentOrderDetail(Context context) {
		// This code stays in orderNo and is passed with the selected order number to
		// loadPaymentHeader and loadPaymentItems in onSelectHook.
		orderNo = "100025";
		this.context = context;
		enablePrint = true;
		showPrint = true;
		showCopy = true;
		showDelete = true;
		showEdit = true;
		showReceive = false;
		showDiscount = false;
		showFee = true;
		showRemark = true;
		showAddress = false;
		showStatus = false;
		showWarehouse = false;
		showPartner = false;
		
		showProduct = true;
		showAmount = false;
		showDue = false;
		showNote = true;
		showTotal = false;
		showAfter = false;
		showLatter = true;
		
		isPreorder = true;
		
		remark = "sOrderDateStr";
		orderDate  = "sOrderNo";
		shopName = null;
		partnerName = null;
		partnerId = "sOrderDue";
		partnerMobile = "sOrderAfterReceive";
		
		note = null;
		
		orderTypeCode = null;
		
		// orderTime is stamped with the moment the instance is built, not the moment an order is
		// selected.
		orderTime = new Time();
		orderTime.setToNow();
		
		optionIds = new Integer[]{0};
		optionIndexes = new int[]{R.id.sub_item_container};
		
		searchText = this.context.getResources().getString(R.string.give_up_incoming_of_payment_order_detail_title);
		
		backLabel = this.context.getResources().getString(R.string.order_detail_back);
		descriptionLabel =  context.getResources().getString(R.string.give_up_incoming_of_payment_order_detail_desc);
				
		orderInfoLabel = context.getResources().getString(R.string.order_detail_info_label);
		dateLabel = context.getResources().getString(R.string.order_detail_time_label);
		orderNoLabel = context.getResources().getString(R.string.order_detail_order_label);
		bpartnerLabel = context.getResources().getString(R.string.order_detail_bp_label);
		warehouseLabel = context.getResources().getString(R.string.order_detail_warehouse_label);
		commentLabel = context.getResources().getString(R.string.order_detail_comment_label);
		
		receiveLabel = context.getResources().getString(R.string.give_up_incoming_of_payment_order_detail_receive_label);
		receivedLabel = context.getResources().getString(R.string.give_up_incoming_of_payment_order_detail_real_receive_label);
		
		productLabel = context.getResources().getString(R.string.give_up_incoming_of_payment_order_detail_item_label);
		orderNoPrefix = context.getResources().getString(R.string.give_up_incoming_of_payment_order_detail_item_price_label);	
		orderDateText = context.getResources().getString(R.string.give_up_incoming_of_payment_order_detail_item_qty_label);
		orderStatusText = context.getResources().getString(R.string.give_up_incoming_of_payment_order_detail_item_currency);
		orderAddressText = context.getResources().getString(R.string.give_up_incoming_of_payment_order_detail_item_receive_label);
		
		printLabel = context.getResources().getString(R.string.order_detail_print_label);
		copyLabel = context.getResources().getString(R.string.order_detail_copy_label);
		deleteLabel = context.getResources().getString(R.string.order_detail_delete_label);
		
		productItems = new ArrayList<HashMap<String, Object>>();
		receiveItems = new ArrayList<HashMap<String, Object>>();
	}
	
	/**
	 * The context is used only on first creation. Until onCreateHook clears the static, every
	 * caller gets the instance bound to that first Context.
	 */
	public static GiveUpPaymentOrderDetail getInstance(Context context) {
		if (instance == null)
			instance = new GiveUpPaymentOrderDetail(context);
		return instance;
	}

	//因用户点击不同的详情类型，完成为其赋相应类型信息
	@Override
	public Intent createIntentForAction(Context context, int actionIndex) {
		// actionIndex indexes productItems, so it must be a valid row position. The row's sOrderNo
		// is the order that the tapped item refers to.
		String orderNo = (String) productItems.get(actionIndex).get(
				"sOrderNo");
		
		// The type code from loadProductTypeName chooses which detail singleton is prepared below.
		// The same code is also sent as sProductTransacType.
		String productType = this
				.loadProductTypeName(orderNo);

		Intent i = new Intent(context, OrderDetailActivity.class);
		i.putExtra("sOrderNo", orderNo);
		i.putExtra("sProductTransacType", productType);
		
		OrderDetailBase orderDetailBase = null;
		// Each of the four fixed codes selects one detail class. Any other code leaves
		// orderDetailBase null, and the Intent goes out without a prepared detail.
		if (productType.equals("100001")) {
			orderDetailBase = SalesOrderDetail
					.getInstance(context);
		} else if (productType
				.equals("100015")) {
			orderDetailBase = ReturnDetail
					.getInstance(context);
		} else if (productType
				.equals("100002")) {
			orderDetailBase = PurchaseOrderDetail
					.getInstance(context);
		} else if (productType
				.equals("100016")) {
			orderDetailBase = PurchaseReturnOrderDetail
					.getInstance(context);
		}
		
		// hasDiscount is cleared on the shared singleton, so the change holds for every later user
		// of that instance, not only this navigation.
		if (orderDetailBase != null)
			orderDetailBase.hasDiscount = false;
		return i;
	}

	@Override
	public void onCreateHook() {
		super.onCreateHook();
		// Nulling the static after the base setup makes the next getInstance build a new instance.
		// This object keeps serving the current screen.
		instance = null;
	}

	@Override
	public void onSelectHook(String orderNo) {
		// orderNoText is set first because the header and item loads below take it as their key.
		// Partner loading runs after the header load.
		this.orderNoText = orderNo;
		this.loadPaymentHeader(this.orderNoText, this.orderNo);
		this.loadPartnerInfo(partnerIdText);
		this.loadPaymentItems(productItems, orderNoText, this.orderNo);
	}

	@Override
	public boolean isEditable() {
		// The base result is dropped, and the caller gets what deleteOrderRecord reports for the
		// selected order.
		super.isEditable();
		return this.deleteOrderRecord(orderNoText);
	}
}
