/*
 * Sets up the sales product-line detail screen for callers that pass three arguments, handing the
 * row lookup to the inherited loadProductDetail instead of querying here. The constructor sets the
 * visible sections, the column-name fields and the localized labels. onThreeArgHook stores the
 * order number, loads the product row, and then resolves the warehouse name, barcode and unit in
 * that order. setRemarkAndSave updates remarkText and writes the remark through SalesDocQuery,
 * keyed by the stored order number and productNameText.
 */
package com.ixsalia.product.order;

import android.content.Context;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.sales.order.SalesDocQuery;

import java.util.ArrayList;

public final class SalesProductOrderDetailAlt extends OrderDetailBase {
    /**
     * Static slot that onCreateHook resets to null.
     */
    public static SalesProductOrderDetailAlt instance = null;

    public SalesProductOrderDetailAlt(Context context) {
        this.orderNo = "100001";
        this.context = context;
        this.enablePrint = false;
        this.showPrint = false;
        this.showCopy = true;
        this.showDelete = true;
        this.showEdit = false;
        this.showReceive = true;
        this.showDiscount = false;
        this.showFee = false;
        this.showAddress = false;
        this.showRemark = true;
        this.showStatus = true;
        this.showWarehouse = false;
        this.showPartner = false;
        this.showProduct = true;
        this.showAmount = true;
        this.showDue = false;
        this.showNote = false;
        this.showTotal = false;
        this.showAfter = false;
        this.showLatter = false;
        // These are column-name strings placed in inherited fields, paired exactly as in the other
        // product-line detail screens.
        this.remark = "sProductName";
        this.orderDate = "fPrice";
        this.shopName = "nProductQty";
        this.partnerName = "sProductUnit";
        this.partnerId = "fAmount";
        this.note = "sReceiveName";
        this.orderTypeCode = "sReceivedReceived";
        // The construction time becomes the initial orderTime.
        this.orderTime = new Time();
        this.orderTime.setToNow();
        this.searchText = context.getString(R.string.sales_product_order_detail_title);
        this.backLabel = this.context.getString(R.string.order_detail_back);
        this.dateLabel = context.getString(R.string.product_order_detail_time_label);
        this.warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
        this.orderNoLabel = context.getString(R.string.product_order_detail_order_label);
        this.amountLabel2 = context.getString(R.string.sales_product_order_detail_bp_label);
        this.receivedLabel = context.getString(R.string.product_order_detail_warehouse_label);
        this.changeLabel = context.getString(R.string.product_order_detail_product_amount_label);
        this.commentLabel = context.getString(R.string.order_detail_comment_label);
        this.printLabel = context.getString(R.string.order_detail_print_label);
        this.copyLabel = context.getString(R.string.order_detail_copy_label);
        this.deleteLabel = context.getString(R.string.order_detail_delete_label);
        this.productItems = new ArrayList<>();
        this.receiveItems = new ArrayList<>();
    }

    @Override
    public final void onCreateHook() {
        super.onCreateHook();
        SalesProductOrderDetailAlt.instance = null;
    }

    @Override
    public final void onThreeArgHook(String orderNo, String productBarcode, String productId) {
        // The order number is stored before loading, so a later setRemarkAndSave can key its
        // update on it.
        this.tempText8 = orderNo;
        this.loadProductDetail(orderNo, productBarcode);
        // The warehouse and unit loaders read warehouseIdText and unitText, so they must run after
        // loadProductDetail.
        this.quantityText = this.loadWarehouseName(this.warehouseIdText);
        this.orderNoText = this.loadBarcode(productBarcode);
        this.loadFieldName(this.unitText);
    }

    @Override
    public final void setRemarkAndSave(String remark) {
        // The local text changes before the database write, and the helper is released right after
        // the single update.
        this.remarkText = remark;
        SalesDocQuery util = new SalesDocQuery(this.context);
        util.updateItemText(tempText8, productNameText, remark);
        util.release();
    }

}
