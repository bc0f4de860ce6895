/*
 * Sets up OrderDetailBase the same way as ProductOrderDetail. The only differences are order
 * number 100016 and the title and amount label resources. onThreeArgHook records the order id and
 * loads the detail fields, and setRemarkAndSave writes an edited remark through SalesDocQuery, so
 * it needs onThreeArgHook to have run first.
 */
package com.ixsalia.product.order;

import android.content.Context;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.sales.order.SalesDocQuery;

import java.util.ArrayList;

public final class ProductReturnDetail extends OrderDetailBase {

    public static ProductReturnDetail instance;
    String orderId;

    public ProductReturnDetail(Context context) {
        this.orderNo = "100016";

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

        // Each base field here gets a column key that does not match its name; for example,
        // orderDate gets fPrice and shopName gets nProductQty. Go by the key, not the field name.
        this.remark = "sProductName";
        this.orderDate = "fPrice";
        this.shopName = "nProductQty";
        this.partnerName = "sProductUnit";
        this.partnerId = "fAmount";
        this.note = "sReceiveName";
        this.orderTypeCode = "sReceivedReceived";

        this.orderTime = new Time();
        this.orderTime.setToNow();

        this.searchText = context.getString(R.string.purchases_return_product_order_detail_title);
        this.backLabel = this.context.getString(R.string.order_detail_back);
        this.dateLabel = context.getString(R.string.product_order_detail_time_label);
        this.warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
        this.orderNoLabel = context.getString(R.string.product_order_detail_order_label);
        this.amountLabel2 = context.getString(R.string.purchases_return_product_order_detail_bp_label);
        this.receivedLabel = context.getString(R.string.product_order_detail_warehouse_label);
        this.changeLabel = context.getString(R.string.product_order_detail_product_amount_label);
        this.commentLabel = context.getString(R.string.order_detail_comment_label);
        this.printLabel = context.getString(R.string.order_detail_print_label);
        this.copyLabel = context.getString(R.string.order_detail_copy_label);
        this.deleteLabel = context.getString(R.string.order_detail_delete_label);

        // The item lists start empty rather than null.
        this.productItems = new ArrayList<>();
        this.receiveItems = new ArrayList<>();
    }

    @Override
    public void onCreateHook() {
        super.onCreateHook();

        instance = null;
    }

    @Override
    public void onThreeArgHook(String orderNo, String warehouseText, String unitText) {
        // orderId is kept for setRemarkAndSave, which passes it to SalesDocQuery.updateItemText.
        // It stays null until this hook runs.
        this.orderId = orderNo;

        loadProductDetail(orderNo, warehouseText);

        // These lines run after loadProductDetail, and warehouseIdText and fieldNameText are base
        // fields read only at that point, so keep this order.
        quantityText = loadWarehouseName(warehouseIdText);

        orderNoText = loadBarcode(warehouseText);

        loadFieldName(fieldNameText);
    }

    @Override
    public void setRemarkAndSave(String remark) {
        remarkText = remark;

        SalesDocQuery manager = new SalesDocQuery(context);

        // The remark is stored on the screen first. It is then written for the row identified by
        // orderId and productNameText, and the query object is closed right after.
        manager.updateItemText(orderId, productNameText, remarkText);

        manager.close();
    }
}
