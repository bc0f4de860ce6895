/*
 * Holds the display state for one line of a preorder. The constructor fixes the visible sections,
 * stores the column keys for line rows and reads the labels. onTwoArgHook stores the order number
 * and product name, and doGetProductDetail reads the matching line through getOrderLines and
 * formats price, quantity and amount. It then looks up the warehouse name, barcode and field name
 * from the stored ids. onCreateHook clears the static instance after the base hook runs.
 */
package com.ixsalia.sales.preorder;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.sales.order.SalesDocQuery;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;

/**
 * Preorder商品详情界面管理类.
 * 
 */
public final class PreorderProductDetail extends OrderDetailBase {

	public static PreorderProductDetail instance;

	/**
	 * 构造函数
	 * context Context
	 */
	public PreorderProductDetail(Context context) {

		super();

		orderNo = "100001";

		this.context = context;

		enablePrint = false;

		showPrint = false;
		showCopy = true;
		showDelete = true;
		showEdit = false;
		showReceive = true;
		showDiscount = false;
		showFee = false;
		showAddress = false;
		showRemark = true;
		showStatus = true;
		showWarehouse = false;
		showPartner = false;
		showProduct = true;
		showAmount = true;
		showDue = false;
		showNote = false;
		showPaid = false;
		showTotal = false;
		showAfter = false;
		showLatter = false;

		// column names of the order lines
		remark = "sProductName";
		orderDate = "fPrice";
		shopName = "nProductQty";
		partnerName = "sProductUnit";
		partnerId = "fAmount";
		note = "sReceiveName";
		orderTypeCode = "sReceivedReceived";

		orderTime = new Time();
		orderTime.setToNow();

		searchText = context
				.getString(R.string.wx_preorder_product_order_detail_title_label);
		backLabel = context.getString(R.string.order_detail_back);
		dateLabel = context
				.getString(R.string.product_order_detail_time_label);
		warehouseLabel = context
				.getString(R.string.order_detail_warehouse_label);
		orderNoLabel = context
				.getString(R.string.product_order_detail_order_label);
		amountLabel2 = context
				.getString(R.string.sales_product_order_detail_bp_label);
		receivedLabel = context
				.getString(R.string.product_order_detail_warehouse_label);
		changeLabel = context
				.getString(R.string.product_order_detail_product_amount_label);
		commentLabel = context.getString(R.string.order_detail_comment_label);
		printLabel = context.getString(R.string.order_detail_print_label);
		copyLabel = context.getString(R.string.order_detail_copy_label);
		deleteLabel = context.getString(R.string.order_detail_delete_label);

		productItems = new ArrayList<>();
		receiveItems = new ArrayList<>();
	}

	@Override
	public final void onCreateHook() {
		super.onCreateHook();

		// The static reference is cleared only after the base hook has run.
		instance = null;
	}

	@Override
	public final void onTwoArgHook(final String paramName1,
			final String paramName2) {

		this.tempText8 = paramName1;
		this.productNameText = paramName2;

		// Passes the fields just stored, so the later lookups see the same order number and
		// product name.
		doGetProductDetail(tempText8, productNameText);
	}

	/**
	 * 获取商品详情
	 * 
	 * @param orderNo
	 * @param productName
	 */
	private final void doGetProductDetail(final String orderNo,
			final String productName) {

		final SalesDocQuery salesDocQuery = new SalesDocQuery(context);
		final Cursor cProductDetail = salesDocQuery.getOrderLines(orderNo,
				productName);
		// Only the first row is used. A null or empty cursor skips every read, but the three
		// lookups after release still run with whatever warehouseIdText, productNameText and
		// unitText already hold.
		if (cProductDetail != null && cProductDetail.getCount() != 0) {
			cProductDetail.moveToFirst();

			final String productNameStr = cProductDetail
					.getString(cProductDetail.getColumnIndex("sProductName"));
			orderTimeText = productNameStr;

			final double priceStr = cProductDetail.getDouble(cProductDetail
					.getColumnIndex("fPrice"));
			priceText = String.valueOf(priceStr);

			final double priceQtyStr = cProductDetail.getDouble(cProductDetail
					.getColumnIndex("nProductQty"));
			// The quantity is read as a double, so 3 becomes "3.0" before formatting.
			receivedText = String.valueOf(priceQtyStr);

			final double priceAmountStr = cProductDetail.getDouble(cProductDetail
					.getColumnIndex("fAmount"));
			priceAmountText = String.valueOf(priceAmountStr);

			final String unitStr = cProductDetail.getString(cProductDetail
					.getColumnIndex("nProductUnit"));
			unitText = unitStr;

			final String remarkStr = cProductDetail.getString(cProductDetail
					.getColumnIndex("sItemText"));
			remarkText = remarkStr;
			
			final String warehouseIdStr = cProductDetail.getString(cProductDetail
					.getColumnIndex("nWarehouseID"));			
			warehouseIdText = warehouseIdStr;
						
			final String fieldNameStr = cProductDetail.getString(cProductDetail
					.getColumnIndex("sFieldName"));
						
			// Price and amount are formatted with the flag true and the quantity with false.
			priceText = CommonUtil2.formatNumber(context, priceText, true);			
			receivedText = CommonUtil2.formatNumber(context, receivedText, false);
			// sFieldName is appended with no separator when present, so a quantity text "3" and a
			// field name "box" give "3box".
			receivedText = ((fieldNameStr != null) ? receivedText.concat(fieldNameStr) : receivedText);
			priceAmountText = CommonUtil2.formatNumber(context, priceAmountText, true);
		}
		// Closing is kept apart from the read because the cursor can be non-null yet empty.
		if (cProductDetail != null) {
			cProductDetail.close();
		}

		salesDocQuery.release();
		
		// These lookups run after the cursor is closed and the query is released.
		quantityText = loadWarehouseName(warehouseIdText);
		loadBarcode(productNameText);
		loadFieldName(unitText);
	}

}
