/*
 * Sets up the product-line detail screen for a sales return. It uses the return-specific title and
 * bp label and its own fixed order code, and keeps the same visible sections as the sales screens.
 * onThreeArgHook stores the document number and loads the product row through the inherited
 * loadProductDetail. It then resolves the barcode first, then the unit, and the warehouse name
 * last. setRemarkAndSave keeps a new remark locally and writes it through SalesDocQuery for the
 * stored document number and productNameText.
 */
package com.ixsalia.product.order;

import android.content.Context;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.sales.order.SalesDocQuery;

import java.util.ArrayList;

public final class SalesReturnProductOrderDetail extends OrderDetailBase {
    /**
     * Static slot that onCreateHook resets to null.
     */
    public static SalesReturnProductOrderDetail instance = null;

    public SalesReturnProductOrderDetail(Context context) {
        this.orderNo = "100015";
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
        this.remark = "sProductName";
        this.orderDate = "fPrice";
        this.shopName = "nProductQty";
        this.partnerName = "sProductUnit";
        this.partnerId = "fAmount";
        this.note = "sReceiveName";
        this.orderTypeCode = "sReceivedReceived";
        this.orderTime = new Time();
        this.orderTime.setToNow();
        // Only this title and the bp label below use return-specific strings; every other label is
        // shared with the sales screens.
        this.searchText = context.getString(R.string.sales_return_product_order_detail_title);
        this.backLabel = this.context.getString(R.string.order_detail_back);
        this.dateLabel = context.getString(R.string.product_order_detail_time_label);
        this.warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
        this.orderNoLabel = context.getString(R.string.product_order_detail_order_label);
        this.amountLabel2 = context.getString(R.string.sales_return_product_order_detail_bp_label);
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
        // The static instance is cleared only after the base hook has finished.
        SalesReturnProductOrderDetail.instance = null;
    }

    @Override
    public final void onThreeArgHook(String tempText8, String productBarcode, String productID) {
        // The parameter shares the field's name, so this.tempText8 is needed to copy the value
        // into the field that setRemarkAndSave reads later.
        this.tempText8 = tempText8;
        this.loadProductDetail(tempText8, productBarcode);
        this.orderNoText = this.loadBarcode(productBarcode);
        this.loadFieldName(this.unitText);
        // The warehouse lookup comes after loadProductDetail, so warehouseIdText reflects the
        // loaded row.
        this.quantityText = this.loadWarehouseName(this.warehouseIdText);
    }

    @Override
    public final void setRemarkAndSave(String remark) {
        this.remarkText = remark;
        SalesDocQuery util = new SalesDocQuery(this.context);
        // The update is keyed on the stored document number and productNameText, and the helper is
        // released right after it.
        util.updateItemText(tempText8, productNameText, remark);
        util.release();
    }

}
