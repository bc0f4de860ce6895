/*
 * Configures the shared order-detail screen for sales orders and supplies the sales-specific
 * behaviour behind its buttons and hooks. The private constructor sets display flags, item column
 * keys and localized labels from the Context. onSelectHook loads the header, partner, receipts and
 * product rows for one order number into inherited fields and the productItems and receiveItems
 * lists. The createIntent methods then read those lists by position to open product, receipt,
 * payment and multiselection screens. onRefreshHook writes productItems back for the current order
 * number, and onCreateHook drops the singleton so the next getInstance builds a fresh one.
 */
package com.ixsalia.sales.order;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.Time;
import android.widget.Toast;

import com.ixsalia.incomingofpayment.IncomingOfPayment_create;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.sales.SalesMultiselectionActivity;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

public final class SalesOrderDetail extends OrderDetailBase
{
  /**
   * Single shared detail object, created lazily by getInstance and set back to null in
   * onCreateHook.
   */
  public static SalesOrderDetail instance;

  /**
   * Private so that instances come only from getInstance; the constructor reads the warehouse
   * table and string resources, so it needs a Context with database access.
   */
  private SalesOrderDetail(Context paramContext)
  {
    // orderNo holds the transaction type code 100001 rather than a document number; it is passed
    // on as sProductTransacType and to loadOrderHeader and hasOrderRecord.
    orderNo = "100001";
    this.context = paramContext;
    enablePrint = false;
    enableDelete = true;
    enableEdit = true;
    isReadOnly = true;
    isSaved = true;
    showPrint = true;
    showCopy = true;
    showDelete = true;
    showEdit = false;
    showReceive = false;
    showDiscount = false;
    showFee = true;
    showRemark = true;
    showStatus = true;
    showWarehouse = true;
    showPartner = false;
    showProduct = true;
    showAmount = false;
    showDue = true;
    hasDiscount = true;
    showNote = true;
    showTotal = true;
    showAfter = true;
    showLatter = true;
    showBack = true;
    hasChange = true;
    // These inherited fields receive key strings such as sProductName and fDisPrice instead of
    // display text, so the base class can use them to look up values in the item rows.
    remark = "sProductName";
    orderDate = "fDisPrice";
    shopName = "fDisQty";
    partnerId = "fDisAmount";
    warehouseId = "sWarehouseName";
    note = "sReceiveName";
    orderTypeCode = "sReceivedReceived";
    // the warehouse column is hidden when there is only one warehouse
    Cursor warehouseCursor = new WarehouseDao(paramContext).queryByCondition("");
    if (warehouseCursor.getCount() == 1)
      warehouseId = null;
    // The cursor serves only to count warehouse rows, so it is closed at once.
    warehouseCursor.close();
    orderTime = new Time();
    // Set once here, so the time stays fixed for the life of this singleton unless the base class
    // changes it.
    orderTime.setToNow();
    searchText = paramContext.getString(R.string.sales_order_detail_title);
    backLabel = this.context.getString(R.string.order_detail_back);
    businessPartnerLabel = paramContext.getString(R.string.order_detail_layout_bp_info_label_customer);
    nameLabel = paramContext.getString(R.string.order_detail_bp_info_name_label);
    mobileLabel = paramContext.getString(R.string.order_detail_bp_info_mobile_label);
    addressLabel = paramContext.getString(R.string.order_detail_bp_info_address_label);
    orderInfoLabel = paramContext.getString(R.string.order_detail_info_label);
    dateLabel = paramContext.getString(R.string.order_detail_time_label);
    orderNoLabel = paramContext.getString(R.string.order_detail_order_label);
    bpartnerLabel = paramContext.getString(R.string.order_detail_bp_label);
    warehouseLabel = paramContext.getString(R.string.order_detail_warehouse_label);
    commentLabel = paramContext.getString(R.string.order_detail_comment_label);
    receiveLabel = paramContext.getString(R.string.sales_order_detail_receive_label);
    dueLabel = paramContext.getString(R.string.sales_order_detail_receivable_label);
    amountLabel2 = paramContext.getString(R.string.order_detail_amount);
    discountLabel = paramContext.getString(R.string.order_detail_discount_label);
    afterLabel = paramContext.getString(R.string.order_detail_after_discount_label);
    receivedLabel = paramContext.getString(R.string.sales_order_detail_real_receive_label);
    feeLabel = paramContext.getString(R.string.order_detail_fee);
    feeLabel2 = paramContext.getString(R.string.order_detail_fee);
    productLabel = paramContext.getString(R.string.order_detail_item_label);
    orderNoPrefix = paramContext.getString(R.string.sales_order_detail_item_price_label);
    orderDateText = paramContext.getString(R.string.sales_order_detail_item_qty_label);
    orderStatusText = paramContext.getString(R.string.sales_order_detail_item_currency);
    receiveLabel2 = paramContext.getString(R.string.sales_order_detail_button_receive_label);
    printLabel = paramContext.getString(R.string.order_detail_print_label);
    copyLabel = paramContext.getString(R.string.order_detail_copy_label);
    deleteLabel = paramContext.getString(R.string.order_detail_delete_label);
    // The only label in this constructor that is left null.
    cancelLabel = null;
    contentLabel = paramContext.getString(R.string.sales_order_detail_delete_dialog_content);
    okLabel = paramContext.getString(R.string.order_detail_delete_dialog_button);
    deleteButtonLabel = paramContext.getString(R.string.order_detail_delete_dialog_title);
    // Both lists start empty and are filled by onSelectHook; the intent builders index into them
    // with the position they receive.
    productItems = new ArrayList<>();
    receiveItems = new ArrayList<>();
  }

  /**
   * Later calls return the same object even when a different Context is passed; a new object is
   * built only after onCreateHook has reset instance to null.
   */
  public static SalesOrderDetail getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new SalesOrderDetail(paramContext);
    return instance;
  }

  @Override
  public final Intent createIntentForAction(Context paramContext, int paramInt)
  {
    // paramInt is a position in productItems, so an out-of-range value throws
    // IndexOutOfBoundsException.
    String str = (String)productItems.get(paramInt).get("nProductID");
    Intent localIntent = new Intent(paramContext, OrderDetailActivity.class);
    localIntent.putExtra("sOrderNo", orderNoText);
    localIntent.putExtra("sProductID", str);
    localIntent.putExtra("sProductTransacType", orderNo);
    return localIntent;
  }

  @Override
  public final Intent createIntentForDetail(Context paramContext)
  {
    // Opens payment entry prefilled with this order's partner and order number; the false flags
    // are passed so the payment screen does not allow changing the partner or adding orders.
    Intent localIntent = new Intent(paramContext, IncomingOfPayment_create.class);
    localIntent.putExtra("sBpID", partnerIdText);
    localIntent.putExtra("sBpName", partnerNameText2);
    localIntent.putExtra("sOrderNo", orderNoText);
    localIntent.putExtra("isBpChangable", false);
    localIntent.putExtra("isOrderAddable", false);
    localIntent.putExtra("isShowSuccessPage", false);
    localIntent.putExtra("isShowTotalAmount", false);
    return localIntent;
  }

  @Override
  public final Intent createIntentForDetailAction(Context paramContext, int paramInt)
  {
    // Each receipt row carries its own document number and type, so the detail screen opens that
    // receipt rather than the sales order.
    HashMap<String, Object> localHashMap = receiveItems.get(paramInt);
    String str1 = (String)localHashMap.get("sReceiveNo");
    String str2 = (String)localHashMap.get("sReceiveType");
    Intent localIntent = new Intent(paramContext, OrderDetailActivity.class);
    localIntent.putExtra("sOrderNo", str1);
    localIntent.putExtra("sProductTransacType", str2);
    return localIntent;
  }

  @Override
  public final Intent createIntentForOther()
  {
    // Unlike the other builders, this one uses the stored context and ignores no argument; it
    // passes only the current order number.
    Intent localIntent = new Intent(this.context, SalesMultiselectionActivity.class);
    localIntent.putExtra("sOrderNo", this.orderNoText);
    return localIntent;
  }

  @Override
  public final boolean isEditable()
  {
    // The base result is discarded; the value returned is the outcome of deleteOrderRecord for the
    // current order.
    super.isEditable();
    return deleteOrderRecord(this.orderNoText);
  }

  @Override
  public final void onCreateHook()
  {
    super.onCreateHook();
    // Clearing the singleton makes the next getInstance call rebuild labels and flags from the new
    // Context.
    instance = null;
  }

  @Override
  public final void onRefreshHook()
  {
    super.onRefreshHook();
    // Runs after the base refresh so that the current productItems are written for the order held
    // in orderNoText.
    saveOrderItems(this.orderNoText, this.productItems);
  }

  @Override
  public final void onSelectHook(String paramString)
  {
    // Stored first because every load below reads the order number from this field.
    this.orderNoText = paramString;
    if (!loadOrderHeader(this.orderNoText, this.orderNo))
    {
      // On an unknown order the method returns early, so the partner, receipt and product data
      // from the previous selection stay in place.
      Toast.makeText(this.context, "No this Doc", Toast.LENGTH_SHORT).show();
      return;
    }
    // Runs only after loadOrderHeader has succeeded for this order.
    loadPartnerInfo(this.partnerIdText);
    loadReceiveRecords(this.receiveItems, this.orderNoText);
    loadProductItems(this.productItems, this.orderNoText);
    // isSubmitting takes whatever loadReceiveDetail returns for this order.
    this.isSubmitting = loadReceiveDetail(this.orderNoText);
    // The back control is shown only when hasOrderRecord reports false for this order number and
    // type code.
    this.showBack = !hasOrderRecord(this.orderNoText, this.orderNo);
  }
}
