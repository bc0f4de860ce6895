/*
 * Builds the display state for one preorder's detail screen. The constructor fixes which sections
 * and buttons show, stores the column keys for line rows and reads every label from resources.
 * onTwoArgHook takes the order number and type, reads the header row through SalesDocQuery into
 * shared text and amount fields, then passes productItems to loadWarehouseItems. handleOrderAction
 * sends a status change to the server using orderNoText and tempText1, and createIntentForAction
 * reads a product id from productItems. Both depend on state that onTwoArgHook sets, so it must
 * run first.
 */
package com.ixsalia.sales.preorder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.Time;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.notification.NotificationServerCommands;
import com.ixsalia.sales.order.SalesDocQuery;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;

/**
 * Preorder订单详情界面管理类.
 * 
 */
public final class PreorderOrderDetail extends OrderDetailBase {
	
	public static PreorderOrderDetail instance;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context
	 */
	public PreorderOrderDetail(Context context) {

		super();

		// A fixed default set before any order is loaded; the loaded number is kept in orderNoText
		// instead.
		orderNo = "100001";

		this.context = context;

		enablePrint = false;
		enableCopy = true;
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
		hasDiscount = false;
		showNote = true;
		showTotal = true;
		showAfter = false;
		showLatter = false;
		showPaid = false;
		hasFee = true;
		hasChange = true;
		showOk = false;

		// column names of the order lines
		remark = "sProductName";
		orderDate = "fDisPrice";
		shopName = "fDisQty";
		partnerId = "fDisAmount";
		warehouseId = "sWarehouseName";
		note = "sReceiveName";
		orderTypeCode = "sReceivedReceived";

		// only one warehouse: no warehouse column needed
		final Cursor warehouseCursor = new WarehouseDao(context).queryByCondition("");
		// Only exactly one warehouse removes the warehouse column key; zero or several warehouses
		// keep it.
		if (warehouseCursor.getCount() == 1) {
			warehouseId = null;
		}
		warehouseCursor.close();

		// Placeholder time until doGetOrderDetail replaces it via parseOrderTime, which only
		// happens when a header row is found.
		orderTime = new Time();
		orderTime.setToNow();

		// Labels are read once here, so a locale change after construction is not reflected in
		// these fields.
		searchText = context
				.getString(R.string.wx_preorder_order_detail_title_label);
		backLabel = context.getString(R.string.order_detail_back);
		businessPartnerLabel = context
				.getString(R.string.order_detail_layout_bp_info_label_customer);
		nameLabel = context.getString(R.string.order_detail_bp_info_name_label);
		mobileLabel = context
				.getString(R.string.order_detail_bp_info_mobile_label);
		addressLabel = context
				.getString(R.string.order_detail_bp_info_address_label);
		orderInfoLabel = context.getString(R.string.order_detail_info_label);
		dateLabel = context.getString(R.string.order_detail_time_label);
		orderNoLabel = context.getString(R.string.order_detail_order_label);
		bpartnerLabel = context.getString(R.string.order_detail_bp_label);
		warehouseLabel = context
				.getString(R.string.order_detail_warehouse_label);
		commentLabel = context.getString(R.string.order_detail_comment_label);
		statusLabel = context
				.getString(R.string.preorder_status_label);
		waitingLabel = context
				.getString(R.string.preorder_status_waiting);
		preorderLabel = context
				.getString(R.string.preorder_status_preorder);
		confirmedLabel = context
				.getString(R.string.preorder_status_confirmed);
		dealedLabel = context.getString(R.string.preorder_status_dealed);
		refusedLabel = context
				.getString(R.string.preorder_status_refused);
		processLabel = context
				.getString(R.string.preorder_change_status_process);
		dealLabel = context
				.getString(R.string.preorder_change_status_deal);
		refuseLabel = context
				.getString(R.string.preorder_change_status_refuse);
		confirmLabel = context
				.getString(R.string.preorder_change_status_confirm);
		sendTimeLabel = context
				.getString(R.string.order_detail_bp_info_send_time);
		specialNotesLabel = context
				.getString(R.string.order_detail_bp_info_note);
		receiveLabel = context
				.getString(R.string.sales_order_detail_receive_label);
		dueLabel = context
				.getString(R.string.sales_order_detail_receivable_label);
		amountLabel2 = context.getString(R.string.order_detail_amount);
		discountLabel = context
				.getString(R.string.order_detail_discount_label);
		afterLabel = context
				.getString(R.string.order_detail_after_discount_label);
		receivedLabel = context
				.getString(R.string.sales_order_detail_real_receive_label);
		feeLabel = context.getString(R.string.order_detail_fee);
		feeLabel2 = context.getString(R.string.order_detail_fee);
		productLabel = context.getString(R.string.order_detail_item_label);
		orderNoPrefix = context
				.getString(R.string.sales_order_detail_item_price_label);
		orderDateText = context
				.getString(R.string.sales_order_detail_item_qty_label);
		orderStatusText = context
				.getString(R.string.sales_order_detail_item_currency);
		receiveLabel2 = context
				.getString(R.string.sales_order_detail_button_receive_label);
		printLabel = context.getString(R.string.order_detail_print_label);
		copyLabel = context.getString(R.string.order_detail_copy_label);
		deleteLabel = context.getString(R.string.order_detail_delete_label);
		cancelLabel = null;
		contentLabel = context
				.getString(R.string.sales_order_detail_delete_dialog_content);
		okLabel = context.getString(R.string.order_detail_delete_dialog_button);
		deleteButtonLabel = context
				.getString(R.string.order_detail_delete_dialog_title);

		// Both lists start empty; productItems is later passed to loadWarehouseItems, and
		// createIntentForAction indexes into it.
		productItems = new ArrayList<>();
		receiveItems = new ArrayList<>();

	}

	/**
	 * 处理订单状态变化
	 * 
	 * @param actionCode
	 *            状态码
	 * @return 成功或失败
	 */
	@Override
	public final int handleOrderAction(final int actionCode) {

		// Sends orderNoText, the action code and tempText1, which doGetOrderDetail sets to the
		// current sOrderStatus as decimal text.
		int ret = NotificationServerCommands.updateOrderStatus(context,
				orderNoText, actionCode, tempText1);
		// Only a result of exactly 1 lets the base class apply the action; any other value is
		// returned to the caller without it.
		if (ret == 1) {
			super.handleOrderAction(actionCode);
		}

		return ret;
	}

	/**
	 * 创建Intent
	 * 
	 * @param context
	 *            Context
	 * @param position
	 *            选中项
	 * @return Intent
	 */
	@Override
	public final Intent createIntentForAction(final Context context,
			final int position) {

		// position must be a valid index into productItems or get throws
		// IndexOutOfBoundsException, and a non-String nProductID value fails the cast with
		// ClassCastException.
		final String productId = (String) productItems.get(position).get("nProductID");

		final Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("sOrderNo", orderNoText);
		intent.putExtra("sProductID", productId);
		intent.putExtra("sOrderTypeName", orderType);

		return intent;
	}

	/**
	 * The first argument is the order number and the second the order type. orderType must be
	 * stored before doGetOrderDetail because getOrderDetail takes it, and the lines are then
	 * loaded for the same number.
	 */
	@Override
	public final void onTwoArgHook(final String paramName1,
			final String paramName2) {

		orderNoText = paramName1;
		orderType = paramName2;

		doGetOrderDetail(orderNoText);

		loadWarehouseItems(productItems, orderNoText);
	}

	/**
	 * Reads the order header and fills the display texts.
	 */
	private final void doGetOrderDetail(final String orderNo) {

		// The query object is released at the end whether or not a header row is found.
		final SalesDocQuery salesDocQuery = new SalesDocQuery(context);
		final Cursor cOrderDetail = salesDocQuery.getOrderDetail(orderNo,
				orderType);
		// Only the first row is read; a null or empty cursor leaves every header field at its
		// previous value, including the placeholder orderTime.
		if (cOrderDetail != null && cOrderDetail.moveToFirst()) {

			final String orderDateStr = cOrderDetail.getString(cOrderDetail
					.getColumnIndex("nDateTime"));
			// Kept as the raw string and set before the parseOrderTime call below, which runs only
			// after all fields are read.
			orderTimeMillis = orderDateStr;

			final String remarkStr = cOrderDetail.getString(cOrderDetail
					.getColumnIndex("sText"));
			remarkText = remarkStr;

			final String partnerIdStr = cOrderDetail.getString(cOrderDetail
					.getColumnIndex("nBPartnerID"));
			partnerIdText = partnerIdStr;

			discountRate = cOrderDetail.getDouble(cOrderDetail
					.getColumnIndex("fDiscount"));
			// These String.valueOf texts are temporary; the formatting step at the end overwrites
			// them.
			discountText = String.valueOf(discountRate);

			amountRequired = cOrderDetail.getDouble(cOrderDetail
					.getColumnIndex("fRequired"));
			requiredText = String.valueOf(amountRequired);

			totalReceived = cOrderDetail.getDouble(cOrderDetail
					.getColumnIndex("fReceived"));
			totalReceivedText = String.valueOf(totalReceived);

			amountReceived = cOrderDetail.getDouble(cOrderDetail
					.getColumnIndex("fReceived"));
			receivedText = String.valueOf(amountReceived);

			// The status code is kept both as selectedIndex, which picks the texts below, and as
			// tempText1, which handleOrderAction sends.
			selectedIndex = cOrderDetail.getInt(cOrderDetail
					.getColumnIndex("sOrderStatus"));
			tempText1 = String.valueOf(selectedIndex);

			partnerNameCache = cOrderDetail.getString(cOrderDetail
					.getColumnIndex("sBPartnerName"));
			partnerMobileCache = cOrderDetail.getString(cOrderDetail
					.getColumnIndex("sBPartnerMobile"));

			final String openId = cOrderDetail.getString(cOrderDetail
					.getColumnIndex("sOpenID"));
			// A null or empty sOpenID leaves hasChangeRecord as it was; it is never reset to false
			// here.
			if (openId != null && !"".equals(openId)) {
				hasChangeRecord = true;
			}

			final long deliveryTime = cOrderDetail.getLong(cOrderDetail
					.getColumnIndex("nDeliveryTime"));
			final Time sendTime = new Time();
			// Time.set(long) takes milliseconds since the epoch, so nDeliveryTime is read as
			// milliseconds and shown as year-month-day hour:minute.
			sendTime.set(deliveryTime);
			tempText4 = sendTime.format("%Y-%m-%d %H:%M");

			partnerAddress = cOrderDetail.getString(cOrderDetail
					.getColumnIndex("sHeaderText"));

			// status text and the label of the next action
			switch (selectedIndex) {
			// Status 1 shows waiting with process as the next action and 2 shows confirmed with
			// deal. Status 3 sets only the dealed text, and any other code leaves tempText2 and
			// tempText3 unchanged.
			case 1: {
				tempText2 = waitingLabel;
				tempText3 = processLabel;
			}
				break;
			case 2: {
				tempText2 = confirmedLabel;
				tempText3 = dealLabel;
			}
				break;
			case 3: {
				tempText2 = dealedLabel;
			}
				break;
			default:
				break;
			}

			orderTime = super.parseOrderTime();

			// Overpayment is clamped: required 100 with 120 received gives -20, shown as 0, while
			// 40 received gives 60.
			amountDue = amountRequired - totalReceived;
			amountDue = (amountDue < 0) ? 0 : amountDue;
			// The discount rate is a percentage. For example, required 90 at rate 90 gives 90 /
			// 0.9 = 100. A rate of 0 (no discount stored) keeps the required amount.
			amountBeforeDiscount = (discountRate == 0) ? amountRequired
					: amountRequired / (discountRate / 100);

			// The amounts are formatted with the flag true and the discount rate with false,
			// replacing the raw texts set above.
			requiredText = CommonUtil2.formatNumber(context, amountRequired,
					true);
			receivedText = CommonUtil2.formatNumber(context, amountReceived,
					true);
			discountText = CommonUtil2.formatNumber(context, discountRate,
					false);
			dueText = CommonUtil2.formatNumber(context, amountDue, true);
			priceText = CommonUtil2.formatNumber(context,
					amountBeforeDiscount, true);
		}
		// Closing is kept apart from the read because the cursor can be non-null yet empty.
		if (cOrderDetail != null) {
			cOrderDetail.close();
		}

		salesDocQuery.release();
	}

}
