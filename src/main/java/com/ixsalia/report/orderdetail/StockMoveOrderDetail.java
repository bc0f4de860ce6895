/*
 * Loads an order by number and shows its header and product lines. onSelectHook reads the header
 * row for the type held in orderNo, then the warehouse of the paired type (100013 and 100014 map
 * to each other), then the product lines of both types into productItems. createIntentForAction
 * opens OrderDetailActivity for one of those lines, so it depends on onSelectHook having filled
 * productItems. The constructor only configures the inherited flags, column keys and labels, and
 * onCreateHook clears the static instance.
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

public final class StockMoveOrderDetail extends OrderDetailBase {
	/**
	 * The item lists are created empty, so productItems is non-null before onSelectHook fills it.
	 */
	public StockMoveOrderDetail(Context context) {
		orderNo = "";
		this.context = context;
		
		enablePrint = false;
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
		
		remark = "sProductName";
		orderDate = null;
		warehouseName = "sProductUnit";
		partnerId = "";
		warehouseId = "sWarehouseName";
		note = "sReceiveName";
		orderTypeCode = "sReceivedReceived";
		orderTime = new Time();
		orderTime.setToNow();
		
		// 设置title
		searchText = context.getString(R.string.order_detail_stock_move_order_title);
		backLabel = this.context.getString(R.string.order_detail_back);
		orderInfoLabel = context.getString(R.string.order_detail_info_label);
		dateLabel = context.getString(R.string.order_detail_time_label);
		orderNoLabel = context.getString(R.string.order_detail_order_label);
		bpartnerLabel = context.getString(R.string.order_detail_bp_label);
		warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
		commentLabel = context.getString(R.string.order_detail_comment_label);
		productLabel = context.getString(R.string.order_detail_item_label);
		receiveLabel = context.getString(R.string.inventory_overage_order_detail_receive_label);
		amountLabel2 = context.getString(R.string.inventory_overage_order_detail_amount_label);
		receivedLabel = context.getString(R.string.inventory_overage_order_detail_real_receive_label);
		changeLabel = context.getString(R.string.inventory_overage_order_detail_change_label);
		printLabel = context.getString(R.string.order_detail_print_label);
		copyLabel = context.getString(R.string.order_detail_copy_label);
		deleteLabel = context.getString(R.string.order_detail_delete_label);
		
		// 初始化行数据列表
		productItems = new ArrayList<>();
		receiveItems = new ArrayList<>();
	}
	
	@Override
	public void onCreateHook() {
		super.onCreateHook();
		
		// 清空自身引用
		if (null != instance) {
			instance = null;
		}
	}
	
	@Override
	public void onSelectHook(String orderNoText) {
		// 获取公共数据
		this.orderNoText = orderNoText;
		
		// 获取调拨类型
		String orderType = orderNo;
		// The type comes from the inherited orderNo, which the constructor sets to the empty
		// string. For values other than 100013 or 100014, the header is still read, but priceText
		// is not set and the paired-warehouse lookup is skipped.
		SalesDocQuery salesDocQuery = new SalesDocQuery(context);
		Cursor generalCursor = salesDocQuery.getDocItemsByType(this.orderNoText, orderType);
		// Only the first row is read, and only when the cursor is non-null and non-empty; the
		// millisecond timestamp string is parsed into a Time and shown as "%Y-%m-%d %H:%M".
		if (null != generalCursor && generalCursor.getCount() != 0) {
			generalCursor.moveToFirst();
			orderTimeMillis = generalCursor.getString(generalCursor.getColumnIndex("nDateTime"));
			remarkText = generalCursor.getString(generalCursor.getColumnIndex("sText"));
			warehouseIdText = generalCursor.getString(generalCursor.getColumnIndex("nWarehouseID"));
			receivedText = generalCursor.getString(generalCursor.getColumnIndex("sProductName"));
			// Double.valueOf and String.valueOf make formatNumber receive a decimal string, such
			// as "5.0" for a quantity of 5.
			priceAmountText = String.valueOf(Double.valueOf(generalCursor.getDouble(generalCursor.getColumnIndex("nProductQty"))));

			// 格式化数字
			priceAmountText = CommonUtil2.formatNumber(context, priceAmountText, false);
			
			// 获取格式化时间
			orderTime = new Time();
			orderTime.set(Long.parseLong(orderTimeMillis));
			orderTimeText = orderTime.format("%Y-%m-%d %H:%M");
			
			// 设置调拨类型
			if (orderType.equals("100014")) {
				priceText = context.getString(R.string.stock_move_in_order_detail_type);
			} else if (orderType.equals("100013")) {
				priceText = context.getString(R.string.stock_move_out_order_detail_type);
			}
		}
		
		// 释放指针
		if (null != generalCursor) {
			generalCursor.close();
		}
		
		// 获取调入/调出仓库信息
		String orderTypeFlag = null;
		// A 100014 order reads the 100013 rows and vice versa, and the first row's nWarehouseID
		// goes to tempText6. salesDocQuery is released only after this second query because it is
		// reused here.
		if (orderType.equals("100014"))
		{
			orderTypeFlag = "100013";
		}
		else if (orderType.equals("100013"))
		{
			orderTypeFlag = "100014";
		}
		
		if (null != orderTypeFlag) {
			generalCursor = salesDocQuery.getDocItemsByType(this.orderNoText, orderTypeFlag);
			if (null != generalCursor && generalCursor.getCount() != 0) {
				generalCursor.moveToFirst();
				tempText6 = generalCursor.getString(generalCursor.getColumnIndex("nWarehouseID"));
			}
			
			// 释放指针
			if (null != generalCursor) {
				generalCursor.close();
			}
		}
		
		// 释放资源
		salesDocQuery.release();
		
		// 获取调拨商品列表
		loadProductItems(productItems, this.orderNoText, "100013", "100014");
	}
	
	@Override
	public Intent createIntentForAction(Context context, int index) {
		// index must be a valid position in productItems; the product ID and transaction type are
		// read as Strings and passed with the order number as extras.
		HashMap<String, Object> map = productItems.get(index);
		String productID = (String)map.get("nProductID");
		String productTransacType = (String)map.get("sProductTransacType");
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("sOrderNo", orderNoText);
		intent.putExtra("sProductID", productID);
		intent.putExtra("sProductTransacType", productTransacType);
		return intent;
	}
	
	@Override
	public boolean isEditable() {
		// Reports editability as the boolean that deleteOrderRecord returns for the current order
		// number.
		return deleteOrderRecord(orderNoText);
	}
	
	// 当前实例
	public static StockMoveOrderDetail instance;
}
