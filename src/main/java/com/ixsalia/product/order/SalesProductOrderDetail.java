/*
 * Sets up an order-detail screen for one product line of a sales document and fills its texts from
 * the database. The constructor chooses which sections the inherited base shows, stores
 * column-name strings in inherited fields, stamps the current time and loads localized labels.
 * onTwoArgHook takes an order number and a product barcode, reads the first matching item row
 * through SalesDocQuery and formats its numbers. It then resolves the warehouse name, barcode and
 * unit through inherited loaders. setRemarkAndSave writes a new remark back using the order number
 * and barcode stored by onTwoArgHook, so that hook must have run first.
 */
package com.ixsalia.product.order;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.sales.order.SalesDocQuery;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;

public final class SalesProductOrderDetail extends OrderDetailBase {
    /**
     * Static slot that onCreateHook resets to null after the base hook has run.
     */
    public static SalesProductOrderDetail instance = null;

    public SalesProductOrderDetail(Context context) {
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
        // These inherited fields hold database column names, not display text, and the
        // field-to-column pairing is kept exactly as written, so any change must match how
        // OrderDetailBase uses each field.
        this.remark = "sProductName";
        this.orderDate = "fPrice";
        this.shopName = "nProductQty";
        this.partnerName = "sProductUnit";
        this.partnerId = "fAmount";
        this.note = "sReceiveName";
        this.orderTypeCode = "sReceivedReceived";
        // orderTime starts at the moment the object is built.
        this.orderTime = new Time();
        this.orderTime.setToNow();
        // Labels are resolved from resources once, here, so they follow the locale that is active
        // when the object is built.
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
        // Both lists start empty and nothing in this class adds to them.
        this.productItems = new ArrayList<>();
        this.receiveItems = new ArrayList<>();
    }

    @Override
    public final void onCreateHook() {
        super.onCreateHook();
        // The static instance is cleared only after the base hook has finished.
        SalesProductOrderDetail.instance = null;
    }

    @Override
    public final void onTwoArgHook(String orderNo, String productBarcode) {
        this.tempText8 = orderNo;
        this.productNameText = productBarcode;
        // A new query helper is made for each call and released at the end, after its cursor is
        // closed.
        SalesDocQuery util = new SalesDocQuery(this.context);
        Cursor c = util.getOrderItemsByProduct(orderNo, productBarcode);
        // The text fields are filled only when at least one row matches; otherwise they keep their
        // earlier values, and the loaders at the end receive those values.
        if (c != null && c.getCount() != 0) {
            // Only the first row is read, even when several items share the order number and
            // barcode.
            c.moveToFirst();
            this.orderTimeText = c.getString(c.getColumnIndex("sProductName"));
            // Numeric columns are read as double and turned into text first, so a price of 12.5
            // becomes "12.5", which formatNumber then reformats below.
            this.priceText = String.valueOf(c.getDouble(c.getColumnIndex("fPrice")));
            this.receivedText = String.valueOf(c.getDouble(c.getColumnIndex("nProductQty")));
            this.priceAmountText = String.valueOf(c.getDouble(c.getColumnIndex("fAmount")));
            this.unitText = c.getString(c.getColumnIndex("nProductUnit"));
            this.remarkText = c.getString(c.getColumnIndex("sItemText"));
            this.warehouseIdText = c.getString(c.getColumnIndex("nWarehouseID"));
            // sFieldName is kept aside so it can be appended to the quantity after formatting.
            String fieldName = c.getString(c.getColumnIndex("sFieldName"));
            this.priceText = CommonUtil2.formatNumber(context, this.priceText,
                    true);
            this.receivedText = CommonUtil2.formatNumber(context, this.receivedText,
                    false);
            // The name is appended with no separator: if formatting gives "3" and the name is
            // "pcs", the text becomes "3pcs".
            if (fieldName != null) {
                this.receivedText += fieldName;
            }
            this.priceAmountText = CommonUtil2.formatNumber(context, this.priceAmountText,
                    true);
        }
        // The cursor is closed whether or not it had rows, and before the helper is released.
        if (c != null) {
            c.close();
        }
        util.release();
        // These loaders run even when no row matched, using whatever warehouseIdText and unitText
        // held at that point.
        this.quantityText = this.loadWarehouseName(this.warehouseIdText);
        this.orderNoText = this.loadBarcode(productBarcode);
        this.loadFieldName(this.unitText);
    }

    @Override
    public final void setRemarkAndSave(String remark) {
        this.remarkText = remark;
        SalesDocQuery util = new SalesDocQuery(this.context);
        // The item is found by the order number and barcode stored in onTwoArgHook. remarkText has
        // already changed locally before this write runs.
        util.updateItemText(tempText8, productNameText, remark);
        util.release();
    }

}
