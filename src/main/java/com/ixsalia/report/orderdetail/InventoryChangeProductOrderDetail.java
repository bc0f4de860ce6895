/*
 * Configures the per-item detail screen for one stock-count change. onThreeArgHook queries the
 * item rows for an order number, a product and a transaction type, then takes the first row. From
 * that row it builds a shortage or overage label and a signed quantity string with a unit name
 * appended. Afterwards it looks up the warehouse name and barcode and passes the unit to
 * loadFieldName. setRemarkAndSave uses the order number and product kept by the hook as its keys,
 * so the hook must run before a save.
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
import java.util.HashMap;

public final class InventoryChangeProductOrderDetail extends OrderDetailBase {
	
	// singleton pattern
	public static InventoryChangeProductOrderDetail instance;
	
	/**
	 * The labels set here name the type, barcode, product, warehouse, quantity change and comment
	 * rows. The receive and item-row labels are not set.
	 */
	public InventoryChangeProductOrderDetail(Context context) {
		
		this.orderNo = "100001";
		this.context = context;

		this.enablePrint = false;
		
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
		
		this.remark = "sProductName";
		this.orderDate = "fPrice";
		this.shopName = "nProductQty";
		this.partnerName = "sProductUnit";
		this.partnerId = "fAmount";
		this.note = "sReceiveName";
		this.orderTypeCode = "sReceivedReceived";
		this.orderTime = new Time();
		this.orderTime.setToNow();
		
		this.searchText = this.context.getString(R.string.order_detail_inventory_change_product_order_title);
		this.backLabel = this.context.getString(R.string.order_detail_back);
        this.dateLabel = context.getString(R.string.order_detail_type);
		this.orderNoLabel = context.getString(R.string.order_detail_barcode_label);
		this.bpartnerLabel = context.getString(R.string.order_detail_product_label);
		this.warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
		this.amountLabel = context.getString(R.string.order_detail_number_variation_label);
		this.commentLabel = context.getString(R.string.order_detail_comment_label);
		
		this.printLabel = context.getString(R.string.order_detail_print_label);
		this.copyLabel = context.getString(R.string.order_detail_copy_label);
		this.deleteLabel = context.getString(R.string.order_detail_delete_label);
		
		this.productItems = new ArrayList<HashMap<String, Object>>();
		this.receiveItems = new ArrayList<>();
	}
	
	@Override
	public void onCreateHook() {
		
		super.onCreateHook();
		instance = null;
	}

	@Override
	public void onThreeArgHook(String sOrderNo, String sProductName, String transacType) {

		this.tempText8 = sOrderNo;
		// The second argument is kept in productNameText. It serves as the product key for this
		// query, for the barcode lookup below and for later remark saves.
		this.productNameText = sProductName;
		SalesDocQuery query = new SalesDocQuery(context);
		
		Cursor cursor = query.getProductDocItems(this.tempText8, this.productNameText, transacType);
		
		// Only the first matching row is read. If there is no row, the text fields keep their
		// earlier values, and the lookups after the cursor is closed use those values.
		if (cursor.moveToFirst()) {
			
			this.orderTimeText = cursor.getString(cursor.getColumnIndex("sProductName"));
			this.partnerNameText = String.valueOf(cursor.getDouble(cursor.getColumnIndex("fPrice")));
			this.quantityText = String.valueOf(cursor.getDouble(cursor.getColumnIndex("nProductQty")));
			this.amountText = String.valueOf(cursor.getDouble(cursor.getColumnIndex("fAmount")));
			this.unitText = cursor.getString(cursor.getColumnIndex("nProductUnit"));

			this.remarkText = cursor.getString(cursor.getColumnIndex("sItemText"));
			this.warehouseIdText = cursor.getString(cursor.getColumnIndex("nWarehouseID"));
			
			String unitName = cursor.getString(cursor.getColumnIndex("sFieldName"));
			this.partnerNameText = cursor.getString(cursor.getColumnIndex("sProductName"));
			// The displayed change comes from nProductQty, formatted by CommonUtil2 with true
			// before the sign and unit are added.
			this.amountText = CommonUtil2.formatNumber(context, Double.valueOf(cursor.getDouble(cursor.getColumnIndex("nProductQty"))), true);
            
            // Code "100005" gets the shortage label and "- ", and any other code gets the overage
            // label and "+ ". For example, a formatted "3" with unit name "kg" becomes "- 3kg",
            // because the unit is appended without a space.
            if (transacType.equals("100005")) {
            	this.orderTimeText = context.getString(R.string.order_detail_type_inventory_shortage);
            	this.amountText = "- " + this.amountText;
            } else {
            	this.orderTimeText = context.getString(R.string.order_detail_type_inventory_overage);
            	this.amountText = "+ " + this.amountText;
            }
            // A null unit name leaves the signed quantity without a suffix.
            if (unitName != null) this.amountText = this.amountText.concat(unitName);
		}
		
		if (cursor != null) cursor.close();
		query.release();
		
		// These three lookups run even when no row was found; they read warehouseIdText,
		// productNameText and unitText as they then stand.
		this.quantityText = loadWarehouseName(this.warehouseIdText);
		this.orderNoText = loadBarcode(this.productNameText);
		loadFieldName(this.unitText);
	}
	
	@Override
	public void setRemarkAndSave(String remark) {

		// The remark is stored first, then written through a SalesDocQuery keyed by tempText8 and
		// productNameText; the query is released after the single update.
		this.remarkText = remark;
		SalesDocQuery query = new SalesDocQuery(context);
		query.updateItemText(this.tempText8, this.productNameText, this.remarkText);
		query.release();
	}
}
