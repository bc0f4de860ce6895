/*
 * Loads and shows one product line of a price adjustment on top of OrderDetailBase. The
 * constructor sets the inherited display flags, column-name keys and labels. onThreeArgHook loads
 * the line by document key, product and change type. setRemarkAndSave then writes an edited remark
 * back using the keys onThreeArgHook stored, so it must run after it. onCreateHook clears the
 * static instance reference.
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

public final class PriceChangeOrderDetail2 extends OrderDetailBase {
	/**
	 * The item lists are created empty here, so they are non-null before any load.
	 */
	public PriceChangeOrderDetail2(Context context) {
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
		searchText = context.getString(R.string.order_detail_price_change_product_order_title);
		backLabel = context.getString(R.string.order_detail_back);
		dateLabel = context.getString(R.string.order_detail_type);
		orderNoLabel = context.getString(R.string.order_detail_barcode_label);
		bpartnerLabel = context.getString(R.string.order_detail_product_label);
		warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
		amountLabel = context.getString(R.string.order_detail_price_variation_label);
		amountLabel2 = context.getString(R.string.sales_product_order_detail_bp_label);
		receivedLabel = context.getString(R.string.product_order_detail_warehouse_label);
		changeLabel = context.getString(R.string.product_order_detail_product_amount_label);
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
		// The base hook runs first, then any previously stored instance is dropped.
		super.onCreateHook();
		
		// 清空自身引用
		if (null != instance) {
			instance = null;
		}
	}
	
	/**
	 * 加载调价明细
	 * @param changeType      调价类型（减价/增价）
	 */
	@Override
	public void onThreeArgHook(String tempText8, String productNameText, String changeType) {
		// The two keys are stored first because setRemarkAndSave reuses them. Only the first
		// matching row is read; with no row, the display texts keep their earlier values, but the
		// warehouse and barcode lookups below still run.
		this.tempText8 = tempText8;
		
		this.productNameText = productNameText;
		
		// 查询调价单的详细记录
		SalesDocQuery salesDocQuery = new SalesDocQuery(context);
		Cursor generalCursor = salesDocQuery.getProductDocItems(this.tempText8, this.productNameText, changeType);
		if (generalCursor.moveToFirst()) {
			// 获取备注，仓库信息，菜品信息
			remarkText = generalCursor.getString(generalCursor.getColumnIndex("sItemText"));
			warehouseIdText = generalCursor.getString(generalCursor.getColumnIndex("nWarehouseID"));
			generalCursor.getString(generalCursor.getColumnIndex("sFieldName"));
			partnerNameText = generalCursor.getString(generalCursor.getColumnIndex("sProductName"));
			
			// 获得调价信息
			amountText = CommonUtil2.formatNumber(context, generalCursor.getDouble(generalCursor.getColumnIndex("fPrice")), true);
			// Change type "100020" labels the line a decrease and prefixes "- ", and any other
			// code labels an increase with "+ ", so an fPrice formatted as 3.5 becomes "- 3.5".
			if (changeType.equals("100020"))
			{
				orderTimeText = context.getString(R.string.order_detail_type_price_decrease);
				
				amountText = "- " + amountText;
			}
			else
			{
				orderTimeText = context.getString(R.string.order_detail_type_price_increase);
				
				amountText = "+ " + amountText;
			}
		}
		
		// 释放指针
		if (null != generalCursor) {
			generalCursor.close();
		}
		
		// 释放资源
		salesDocQuery.release();
		
		// 获取仓库名称
		quantityText = loadWarehouseName(warehouseIdText);
		
		// 获取商品条码
		orderNoText = loadBarcode(productNameText);
		
		loadFieldName(this.unitText);
	}
	
	/**
	 * 更新备注信息
	 */
	@Override
	public void setRemarkAndSave(String remark) {
		// 获取备注
		remarkText = remark;
		
		// 执行备注更新操作
		SalesDocQuery salesDocQuery = new SalesDocQuery(context);
		// Uses the document key and product stored by onThreeArgHook, so calling this first
		// updates with whatever those fields held before.
		salesDocQuery.updateItemText(tempText8, productNameText, remarkText);
		salesDocQuery.release();
	}
	
	// 当前实例
	public static PriceChangeOrderDetail2 instance;
}
