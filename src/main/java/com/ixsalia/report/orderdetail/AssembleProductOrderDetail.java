/*
 * Configures the per-item detail screen for one transaction type. The constructor sets flags, map
 * key names and labels. onThreeArgHook loads one item of an order and looks up its barcode, and
 * setRemarkAndSave writes an edited remark back. setRemarkAndSave uses the order number that
 * onThreeArgHook keeps in tempText8, so the hook must run before any save.
 */
package com.ixsalia.report.orderdetail;

import android.content.Context;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.sales.order.SalesDocQuery;

import java.util.ArrayList;
import java.util.HashMap;

public final class AssembleProductOrderDetail extends OrderDetailBase {
	
	// singleton pattern
	public static AssembleProductOrderDetail instance;
	
	/**
	 * Sets amountLabel and the per-item labels. The receive and item-row labels that the
	 * order-level screens use are not set here.
	 */
	public AssembleProductOrderDetail(Context context) {
		
		this.orderNo = "100022";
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
		
		// The key bindings differ from the order-level screen: shopName binds nProductQty,
		// partnerName binds sProductUnit and partnerId binds fAmount.
		this.remark = "sProductName";
		this.orderDate = "fPrice";
		this.shopName = "nProductQty";
		this.partnerName = "sProductUnit";
		this.partnerId = "fAmount";
		this.note = "sReceiveName";
		this.orderTypeCode = "sReceivedReceived";
		this.orderTime = new Time();
		this.orderTime.setToNow();
		
		this.searchText = context.getString(R.string.assemble_product_order_detail_title);
		this.backLabel = context.getString(R.string.order_detail_back);
		
		this.dateLabel = context.getString(R.string.product_order_detail_time_label);
		this.orderNoLabel = context.getString(R.string.product_order_detail_order_label);
		this.bpartnerLabel = context.getString(R.string.assemble_product_order_detail_bp_label);
		this.warehouseLabel = context.getString(R.string.product_order_detail_warehouse_label);
		this.amountLabel = context.getString(R.string.product_order_detail_product_amount_label);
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
	public void onThreeArgHook(String sOrderNo, String sProductID, String transacType) {

		// tempText8 keeps the order number so that a later setRemarkAndSave can address the same
		// item.
		this.tempText8 = sOrderNo;
		loadProductDetail(sOrderNo, sProductID);
		
		// orderNoText receives the barcode looked up for the product id, not an order number.
		this.orderNoText = loadBarcode(sProductID);
		loadFieldName(this.unitText);
	}
	
	@Override
	public void setRemarkAndSave(String remark) {

		// The remark is stored on this object first, then written through a SalesDocQuery keyed by
		// tempText8 and productNameText; the query is released right after the single update.
		this.remarkText = remark;
		SalesDocQuery query = new SalesDocQuery(context);
		query.updateItemText(this.tempText8, this.productNameText, this.remarkText);
		query.release();
	}
}
