/*
 * Loads and shows one product line of a stock move. The constructor sets the inherited flags,
 * column keys and labels. onThreeArgHook reads the line by document key, product and type and
 * formats its signed quantity. setRemarkAndSave writes an edited remark back with the keys
 * onThreeArgHook stored. onCreateHook clears the static instance.
 */
package com.ixsalia.report.orderdetail;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.sales.order.SalesDocQuery;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;

public final class StockMoveProductDetail extends OrderDetailBase {
	public StockMoveProductDetail(Context context) {
		orderNo = "";
		this.context = context;
		
		enablePrint = false;
		showPrint = false;
		showCopy = true;
		showDelete = true;
		showEdit = true;
		showReceive = true;
		showDiscount = true;
		showFee = false;
		showAddress = false;
		showRemark = false;
		showStatus = false;
		showWarehouse = false;
		showPartner = false;
		showProduct = false;
		showAmount = false;
		showDue = false;
		showNote = false;
		showTotal = false;   
		showAfter = false;		
		showLatter = false;
		
		remark = "sProductName";
		orderDate = "fPrice";
		shopName = "nProductQty";
		partnerName = "sProductUnit";
		partnerId = "fAmount";
		note = "sReceiveName";
		orderTypeCode = "sReceivedReceived";
		orderTime = new Time();
		orderTime.setToNow();
		
		// 设置title
		searchText = context.getString(R.string.order_detail_stock_move_order_product_order_title);
		backLabel = this.context.getString(R.string.order_detail_back);
		dateLabel = context.getString(R.string.order_detail_type);
		orderNoLabel = context.getString(R.string.order_detail_barcode_label);
		bpartnerLabel = context.getString(R.string.order_detail_product_label);
		warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
		amountLabel = context.getString(R.string.order_detail_number_variation_label);
		commentLabel = context.getString(R.string.order_detail_comment_label);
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
	public void onThreeArgHook(String tempText8, String productNameText, String can_modify) {
		// The keys are stored before the query because setRemarkAndSave reuses them. Without a
		// matching row, the display texts keep their earlier values, while the warehouse and
		// barcode lookups still run.
		this.tempText8 = tempText8;
		
		this.productNameText = productNameText;
		
		// 查询商品调拨明细
		SalesDocQuery salesDocQuery = new SalesDocQuery(context);
		Cursor generalCursor = salesDocQuery.getProductDocItems(this.tempText8, this.productNameText, can_modify);
		if (generalCursor.moveToFirst()) {
			// 获取备注，仓库信息，菜品信息
			remarkText = generalCursor.getString(generalCursor.getColumnIndex("sItemText"));
			warehouseIdText = generalCursor.getString(generalCursor.getColumnIndex("nWarehouseID"));
			// This unit is a local used only for amountText; loadFieldName below receives the
			// inherited unitText field instead.
			String unitText = generalCursor.getString(generalCursor.getColumnIndex("sFieldName"));
			partnerNameText = generalCursor.getString(generalCursor.getColumnIndex("sProductName"));
			amountText = CommonUtil2.formatNumber(context, generalCursor.getDouble(generalCursor.getColumnIndex("nProductQty")), false);
			// Type "100013" is labelled outgoing with "- ", and any other type incoming with "+ ".
			// A non-null unit is appended without a space, so a quantity formatted as 5 becomes "-
			// 5" followed by the unit text.
			if (can_modify.equals("100013"))
			{
				orderTimeText = context.getString(R.string.order_detail_type_stock_move_out);
				
				amountText = "- " + amountText;
			}
			else
			{
				orderTimeText = context.getString(R.string.order_detail_type_stock_move_in);
				
				amountText = "+ " + amountText;
			}
			
			if (null != unitText)
				amountText += unitText;
		}
		
		// 释放指针
		if (null != generalCursor) {
			generalCursor.close();
		}
		
		// 释放资源
		salesDocQuery.release();
		
		// 获取调入调出仓库名称
		quantityText = loadWarehouseName(warehouseIdText);
		
		// 获取商品条码
		orderNoText = loadBarcode(productNameText);
		
		loadFieldName(this.unitText);
	}
	
	/**
	 * 更新备注信息
	 */
	@Override
	public void setRemarkAndSave(final String remarkValue) {
		// 获取备注
		this.remarkText = remarkValue;
		
		// 执行备注更新操作
		SalesDocQuery salesDocQuery = new SalesDocQuery(context);
		// Updates the line identified by tempText8 and productNameText, so onThreeArgHook must
		// have set them first.
		salesDocQuery.updateItemText(tempText8, productNameText, remarkText);
		salesDocQuery.release();
	}
	
	// 当前实例
	public static StockMoveProductDetail instance;
}
