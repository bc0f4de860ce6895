/*
 * Holds the settings, labels and loaded data for the purchase-order detail screen that
 * OrderDetailBase drives, as one shared instance obtained through getInstance. The private
 * constructor fixes the transaction type, the show and enable flags, the column keys and the
 * localized labels, and starts both item lists empty. onSelectHook must run first for a given
 * order number: it stores that number and loads the header, partner, receive and product data that
 * the intent builders and the save hook read later. Each intent builder packs the current order
 * number, or one row from one of the two lists, into extras for the next screen.
 */
package com.ixsalia.purchases.detail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.Time;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.payment.Payment_create;
import com.ixsalia.purchases.PurchasesMultiselectionActivity;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

public final class PurchaseOrderDetail
  extends OrderDetailBase
{
  /**
   * Single shared instance; it keeps the Context from the call that created it, so a later
   * getInstance with another Context still returns the old object until onCreateHook sets this
   * back to null.
   */
  public static PurchaseOrderDetail instance;
  
  private PurchaseOrderDetail(Context context)
  {
    // Transaction type for this screen; passed to loadOrderHeader and hasOrderRecord and sent as
    // the sProductTransacType extra for product rows.
    this.orderNo = "100002";
    this.context = context;
    this.enablePrint = false;
    this.enableDelete = true;
    this.enableEdit = true;
    this.isReadOnly = true;
    this.isSaved = true;
    this.showPrint = true;
    this.showCopy = true;
    this.showDelete = true;
    this.showEdit = false;
    this.showReceive = false;
    this.showDiscount = false;
    this.showFee = true;
    this.showRemark = true;
    this.showStatus = true;
    this.showWarehouse = true;
    this.showPartner = false;
    this.showProduct = true;
    this.showAmount = false;
    this.showDue = true;
    this.hasDiscount = true;
    this.showNote = true;
    this.showTotal = true;
    this.showAfter = true;
    this.showLatter = true;
    this.hasFee = true;
    this.hasChange = true;
    this.remark = "sProductName";
    this.orderDate = "fDisPrice";
    this.shopName = "fDisQty";
    this.partnerId = "fDisAmount";
    this.warehouseId = "sWarehouseName";
    this.note = "sReceiveName";
    this.orderTypeCode = "sReceivedReceived";
    // With only one warehouse there is no warehouse column to show
    Cursor warehouses = new WarehouseDao(context).queryByCondition("");
    // Zero rows or more than one row leave the sWarehouseName key in place; only a count of
    // exactly one clears it.
    if (warehouses.getCount() == 1) {
      this.warehouseId = null;
    }
    // The cursor is only needed for its count, so it is closed before the constructor goes on.
    warehouses.close();
    // Set to the current time once, when the shared instance is built, not each time an order is
    // selected.
    this.orderTime = new Time();
    this.orderTime.setToNow();
    this.searchText = context.getString(R.string.purchases_order_detail_title);
    this.backLabel = context.getString(R.string.order_detail_back);
    this.businessPartnerLabel = context.getString(R.string.order_detail_layout_bp_info_label_supplier);
    this.nameLabel = context.getString(R.string.order_detail_bp_info_name_label);
    this.mobileLabel = context.getString(R.string.order_detail_bp_info_mobile_label);
    this.addressLabel = context.getString(R.string.order_detail_bp_info_address_label);
    this.orderInfoLabel = context.getString(R.string.order_detail_info_label);
    this.dateLabel = context.getString(R.string.order_detail_time_label);
    this.orderNoLabel = context.getString(R.string.order_detail_order_label);
    this.bpartnerLabel = context.getString(R.string.order_detail_bp_label);
    this.warehouseLabel = context.getString(R.string.order_detail_warehouse_label);
    this.commentLabel = context.getString(R.string.order_detail_comment_label);
    this.receiveLabel = context.getString(R.string.purchases_order_detail_receive_label);
    this.dueLabel = context.getString(R.string.purchases_order_detail_receivable_label);
    this.amountLabel2 = context.getString(R.string.order_detail_amount);
    this.discountLabel = context.getString(R.string.order_detail_discount_label);
    this.afterLabel = context.getString(R.string.order_detail_after_discount_label);
    this.receivedLabel = context.getString(R.string.purchases_order_detail_real_receive_label);
    this.feeLabel = context.getString(R.string.order_detail_fee);
    this.feeLabel2 = context.getString(R.string.order_detail_fee);
    this.productLabel = context.getString(R.string.order_detail_item_label);
    this.orderNoPrefix = context.getString(R.string.purchases_order_detail_item_price_label);
    this.orderDateText = context.getString(R.string.purchases_order_detail_item_qty_label);
    this.orderStatusText = context.getString(R.string.purchases_order_detail_item_currency);
    this.receiveLabel2 = context.getString(R.string.purchases_order_detail_button_receive_label);
    this.printLabel = context.getString(R.string.order_detail_print_label);
    this.copyLabel = context.getString(R.string.order_detail_copy_label);
    this.deleteLabel = context.getString(R.string.order_detail_delete_label);
    this.cancelLabel = null;
    this.contentLabel = context.getString(R.string.purchases_order_detail_delete_dialog_content);
    this.okLabel = context.getString(R.string.order_detail_delete_dialog_button);
    this.deleteButtonLabel = context.getString(R.string.order_detail_delete_dialog_title);
    // Both lists start empty here and are filled by onSelectHook.
    this.productItems = new ArrayList<>();
    this.receiveItems = new ArrayList<>();
  }
  
  public static PurchaseOrderDetail getInstance(Context context)
  {
    if (instance == null) {
      instance = new PurchaseOrderDetail(context);
    }
    return instance;
  }
  
  @Override
  public final Intent createIntentForAction(Context context, int position)
  {
    // position indexes productItems, so it must be below the list size or get throws
    // IndexOutOfBoundsException; the row's nProductID value is cast to String.
    String productId = (String)this.productItems.get(position).get("nProductID");
    Intent intent = new Intent(context, OrderDetailActivity.class);
    intent.putExtra("sOrderNo", this.orderNoText);
    intent.putExtra("sProductID", productId);
    intent.putExtra("sProductTransacType", this.orderNo);
    return intent;
  }
  
  @Override
  public final void onCreateHook()
  {
    super.onCreateHook();
    // Clearing the shared instance after the base setup makes the next getInstance build a fresh
    // object with new labels, flags and empty lists.
    instance = null;
  }
  
  @Override
  public final void onSelectHook(String orderNoText)
  {
    this.orderNoText = orderNoText;
    // The header must load first: if it fails, a toast is shown and none of the partner, receive
    // or product loads run, while orderNoText already holds the new number.
    if (!loadOrderHeader(this.orderNoText, this.orderNo)) {
      Toast.makeText(this.context, "No this Doc", Toast.LENGTH_SHORT).show();
    } else {
      // partnerIdText is read only after the header load has run.
      loadPartnerInfo(this.partnerIdText);
      loadReceiveRecords(this.receiveItems, this.orderNoText);
      loadProductItems(this.productItems, this.orderNoText);
      // isSubmitting takes the result of loadReceiveDetail, and showBack is true only when
      // hasOrderRecord finds no record for this number and transaction type.
      this.isSubmitting = loadReceiveDetail(this.orderNoText);
      this.showBack = !hasOrderRecord(this.orderNoText, this.orderNo);
    }
  }
  
  @Override
  public final Intent createIntentForDetail(Context context)
  {
    // Opens payment entry with partner and order preset from the loaded header; the four false
    // extras keep the partner and order fixed and hide the success page and total amount.
    Intent intent = new Intent(context, Payment_create.class);
    intent.putExtra("sBpID", this.partnerIdText);
    intent.putExtra("sBpName", this.partnerNameText2);
    intent.putExtra("sOrderNo", this.orderNoText);
    intent.putExtra("isBpChangable", false);
    intent.putExtra("isOrderAddable", false);
    intent.putExtra("isShowSuccessPage", false);
    intent.putExtra("isShowTotalAmount", false);
    return intent;
  }
  
  @Override
  public final Intent createIntentForDetailAction(Context context, int position)
  {
    // Uses the receive row's own number and type, so the opened detail shows that receive document
    // rather than this order.
    HashMap<String, Object> map = this.receiveItems.get(position);
    String receiveNo = (String)map.get("sReceiveNo");
    String receiveType = (String)map.get("sReceiveType");
    Intent intent = new Intent(context, OrderDetailActivity.class);
    intent.putExtra("sOrderNo", receiveNo);
    intent.putExtra("sProductTransacType", receiveType);
    return intent;
  }
  
  @Override
  public final boolean isEditable()
  {
    // The base result is not used; the value returned is whatever deleteOrderRecord gives for the
    // current order number.
    super.isEditable();
    return deleteOrderRecord(this.orderNoText);
  }
  
  @Override
  public final void onRefreshHook()
  {
    super.onRefreshHook();
    // After the base refresh, saves the current productItems under the order number stored by
    // onSelectHook.
    saveOrderItems(this.orderNoText, this.productItems);
  }
  
  @Override
  public final Intent createIntentForOther()
  {
    // Hands the current order number to the multiselection screen.
    Intent intent = new Intent(this.context, PurchasesMultiselectionActivity.class);
    intent.putExtra("sOrderNo", this.orderNoText);
    return intent;
  }
}
