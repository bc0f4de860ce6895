/*
 * Holds the state of an order detail screen and moves order data between local database helpers
 * and that state. Loader methods query SalesDocQuery, BPartner, WarehouseDao, ProductManager or
 * ServerSyncSetting. They copy the first row, or every row, into public text fields or into lists
 * of string-keyed maps, formatting numbers with CommonUtil2. Writer methods change order status,
 * record payment and change documents, save partners, and cancel or copy orders, using
 * ProductDocDao, PreorderStore and OrderDataHelper. Many text fields are shared between loaders,
 * so whichever loader ran last decides their content, and handleOrderAction reads values an
 * earlier loader must have set. Each helper is created inside the method that uses it and released
 * or closed before that method returns.
 */
package com.ixsalia.modules;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;

import com.ixsalia.bpartner.filter.BPartner;
import com.ixsalia.util.pinyin.PinyinUtils;
import com.ixsalia.cost.data.CostStreamManager;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesDocQuery;
import com.ixsalia.sales.preorder.PreorderStore;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.stock2.OrderDataHelper;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.stock2.ProductManager;
import com.ixsalia.stock2.ServerSyncSetting;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares no abstract methods; subclasses provide the context and override the empty hooks and
 * intent factories, none of which this class calls itself.
 */
public abstract class OrderDetailBase {

	/**
	 * Keys of the maps built by loadReceiveRecords. SEND_NO carries the row's sRefNo and
	 * RECEIVE_ORDERNO carries the row's _id, not an order number.
	 */
	public static final String RECEIVE_TYPE = "sReceiveType";
	public static final String RECEIVE_NAME = "sReceiveName";
	public static final String RECEIVE_AMOUNT = "sReceiveAmount";
	public static final String RECEIVED_RECEIVED = "sReceivedReceived";
	public static final String SEND_NO = "sReceiveNo";
	public static final String RECEIVE_ORDERNO = "sReceiveID";
	public int[] optionIndexes;
	public Integer[] optionIds;
	/**
	 * Passed to every helper constructor and formatter, so it must be set before any load or save
	 * method runs.
	 */
	public Context context;
	/**
	 * Set by loadOrderHeader, loadProductHeader, loadPaymentHeader and parseOrderTime.
	 * applyCalculatedFields and the reference numbers in handleOrderAction read it, so one of
	 * those setters must run first.
	 */
	public Time orderTime;
	public String tempText1 = "";
	public String orderNoPrefix = "";
	public String orderDate;
	public String orderDateText = "";
	public String orderStatusText = "";
	public String orderAddressText = "";
	public String shopName;
	public String partnerName;
	public String partnerMobile;
	public String orderNo;
	public String orderTypeCode;
	public String orderType;
	public String searchText;
	public boolean enablePrint = true;
	public boolean enableCopy = false;
	public boolean enableDelete = false;
	public boolean enableEdit = false;
	public boolean isReadOnly = false;
	public boolean isSaved = false;
	public boolean showPrint = true;
	public boolean showCopy = true;
	public boolean showDelete = true;
	public boolean showEdit = true;
	public boolean showReceive = true;
	public boolean showDiscount = true;
	public boolean showFee = true;
	public boolean showAddress = true;
	public boolean showRemark = true;
	public boolean showStatus = true;
	public boolean showWarehouse = true;
	public boolean showPartner = true;
	public boolean showProduct = true;
	public boolean showAmount = true;
	public boolean showDue = true;
	public boolean hasDiscount = false;
	public boolean hasFee = false;
	public boolean hasChange = false;
	public boolean showNote = true;
	public boolean showPaid = true;
	public boolean showTotal = true;
	public boolean showAfter = true;
	public boolean showLatter = true;
	public boolean isPreorder = false;
	public boolean showBack = true;
	public boolean showOk = true;
	public String warehouseId;
	public String partnerId;
	public String unitName;
	public boolean showComment = true;
	public boolean isEditable = true;
	public String partnerContact;
	public String warehouseName;
	/**
	 * A percentage in which 100 means no discount; loadOrderHeader divides the required amount by
	 * discountRate / 100 to recover the pre-discount amount.
	 */
	public double discountRate;
	public double amountReceived;
	public double amountRequired;
	/**
	 * Never negative after loadOrderHeader, which clamps it at zero; handleOrderAction subtracts
	 * changeAmount from it to get the amount written off.
	 */
	public double amountDue;
	public double amountBeforeDiscount;
	public double totalReceived;
	public String remark;
	public String note;
	public ArrayList<HashMap<String, Object>> receiveItems;
	public ArrayList<HashMap<String, Object>> productItems;
	// Label strings
	public String titleLabel = "";
	public String backLabel = "Back";
	public String emptyLabel = "";
	public String descriptionLabel = "Description";
	public String statusLabel = "Status";
	public String businessPartnerLabel = "Business partner";
	public String nameLabel = "Name";
	public String mobileLabel = "Mobile";
	public String sendTimeLabel = "Send Time";
	public String addressLabel = "Address";
	public String specialNotesLabel = "Special Notes";
	public String orderInfoLabel = "Order info";
	public String dateLabel = "Date";
	public String orderNoLabel = "OrderNo";
	public String bpartnerLabel = "Bpartner";
	public String warehouseLabel = "Warehouse";
	public String amountLabel = "Amount";
	public String receiveLabel = "Receive";
	public String dueLabel = "Due";
	public String amountLabel2 = "Amount";
	public String afterLabel = "After";
	public String discountLabel = "Discount";
	public String percentSign = "%";
	public String warehouseLabel2 = "Warehouse";
	public String receivedLabel = "Received";
	public String changeLabel = "Change";
	public String laterReceiveLabel = "Latter Receive";
	public String productLabel = "Product";
	public String commentLabel = "Comment";
	public String printLabel = "Print";
	public String copyLabel = "Copy";
	public String deleteLabel = "Delete";
	public String receiveLabel2 = "Receive";
	public String feeLabel = "Fee";
	public String feeLabel2 = "Fee";
	public String waitingLabel = "Waiting";
	public String preorderLabel = "Preorder";
	public String dealedLabel = "Dealed";
	public String confirmedLabel = "Confirmed";
	public String refusedLabel = "Refused";
	public String processLabel = "Process";
	public String dealLabel = "Deal";
	public String confirmLabel = "Cofirm";
	public String refuseLabel = "Refuse";
	public int selectedIndex = -1;

	public String deleteButtonLabel = "Delete";
	public String okLabel = "OK";
	public String contentLabel = "Content";
	public String cancelLabel = "Cancel";
	public String tempText2 = "";
	public String tempText3 = "";
	public String partnerNameCache = "";
	public String partnerMobileCache = "";
	public String tempText4 = "";
	public String partnerAddress = "";
	public String tempText5 = "";
	/**
	 * Epoch milliseconds as text, taken from the nDateTime column and parsed with Long.parseLong,
	 * so the default empty string makes parseOrderTime throw NumberFormatException.
	 */
	public String orderTimeMillis = "";
	public String orderTimeText = "";
	public String remarkText = "";
	/**
	 * Written by loadPartnerInfo. loadProductDetail reuses it for the unformatted unit price, and
	 * applyCalculatedFields writes it as the buyer contact.
	 */
	public String partnerNameText = "";
	public String partnerMobileText = "";
	public String partnerContactText = "";
	public String quantityText = "";
	/**
	 * Filled by loadOrderHeader and loadPaymentHeader. For WM orders handleOrderAction replaces it
	 * with the _id found by mobile number, which is null when no active partner matches.
	 */
	public String partnerIdText = "";
	public String partnerNameText2 = "";
	public String warehouseIdText = "";
	public String totalReceivedText = "";
	public String orderNoText = "";
	public String amountText = "";
	public String unitText = "";
	public String fieldNameText = "";
	public String requiredText = "";
	public String receivedText = "";
	public String discountText = "";
	public String dueText = "";
	public String priceText = "";
	public String priceAmountText = "";
	public String tempText6 = "";
	public String tempText7 = "";
	public String productNameText = "";
	public String tempText8 = "";
	public String receiveAmountText = "";
	public String receiveNameText = "";
	public String receiveOrderNoText = "";
	/**
	 * Row _id set by loadReceiveDetail; deleteOrderRecord updates the cost stream for it only when
	 * it is non-null, non-empty and not "0".
	 */
	public String receiveIdText = "";
	public boolean isSubmitting = false;
	/**
	 * When non-zero, handleOrderAction writes an extra type 100017 record for this amount after
	 * the items are saved.
	 */
	public double changeAmount = 0;
	/**
	 * Together with a non-zero receiveDue, allows handleOrderAction to write the write-off record.
	 */
	public boolean hasRefund = false;
	public boolean hasChangeRecord = false;

	public void onCreateHook() {
	}

	/**
	 * Default returns null, so callers must accept null unless a subclass overrides it.
	 */
	public Intent createIntentForAction(Context context, int operation) {
		return null;
	}

	public Intent createIntentForDetail(Context context) {
		return null;
	}

	public void onSelectHook(String orderNo) {
	}

	public Intent createIntentForDetailAction(Context context, int operation) {
		return null;
	}

	public Intent createIntentForOther() {
		return null;
	}

	public void onTwoArgHook(String orderNo, String orderType) {
	}

	public void onThreeArgHook(String orderNo, String orderType, String createSource) {
	}

	/**
	 * Returns false whatever the isEditable field holds. The field defaults to true and is a
	 * separate member with the same name.
	 */
	public boolean isEditable() {
		return false;
	}

	public void onRefreshHook() {
	}

	/**
	 * 保存销售单据
	 * @param orderType 订单类型
	 * @param orderItems 订单明细数据
	 */
	public final void saveOrderItems(String orderType, ArrayList<HashMap<String, Object>> orderItems) {
		// Each map is cloned shallowly, so removing mainItem and giftItem and adding the computed
		// keys leaves the caller's maps untouched, while the values inside are still shared.
		ArrayList<HashMap<String, Object>> newOrderItems = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> map : orderItems) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> newMap = (HashMap<String, Object>) map.clone();
			newMap.remove("mainItem");
			newMap.remove("giftItem");
			newOrderItems.add(newMap);
		}

		// Fills order-level fields into every clone before storage; it needs orderTime set and
		// numeric fPrice and fAmount strings in each item.
		applyCalculatedFields(newOrderItems);

		// The clones are stored under the orderType key, next to orderNo and orderType stored as
		// separate preferences; clearCachedPrefs runs last, after all three writes.
		AppPreferences prefs = new AppPreferences(context);
		prefs.setProductTransacType(orderNo);
		prefs.setPrintString(orderType);
		prefs.saveObject(orderType, newOrderItems);
		prefs.clearCachedPrefs();
	}

	/**
	 * Copies header text fields into every item. Index 3 is the discount, index 5 the received
	 * amount and index 8 the orderNo field. Index 9 holds quantityText, which is written as
	 * sWarehouseName.
	 */
	private void applyCalculatedFields(ArrayList<HashMap<String, Object>> orderItems) {
		String[] values = new String[] { orderNoText, partnerNameText, partnerMobileText, discountText, remarkText,
				receivedText, orderTime.toMillis(false) + "", partnerIdText, orderNo, quantityText };

		// An empty or null discount becomes "100", the value meaning no discount.
		if (values[3] == null || values[3].equals(""))
			values[3] = "100";

		// The result is discarded. The parse only makes a non-numeric discount throw
		// NumberFormatException before any item has been changed.
		Double.parseDouble(values[3]);
		int i = 0;
		double price;
		double amount;
		for (HashMap<String, Object> item : orderItems) {
			item.put("sOrderNo", values[0]); // 订单号
			item.put("sBPartnerContact", values[1]); // 买家名
			item.put("sBPartnerMobile", values[2]); // 买家电话
			item.put("fDiscount", values[3]); // 折扣
			item.put("nDateTime", values[6]);
			item.put("nBPartnerID", values[7]);
			item.put("nProductTransacType", values[8]);

			if (values[9] != null)
				item.put("sWarehouseName", values[9]); // 仓库名称
			// The item values must be numeric strings: Double.valueOf throws on a null or
			// non-numeric value, and a non-String value fails the cast.
			price = Double.valueOf((String) item.get("fPrice")); // 商品单价
			amount = Double.valueOf((String) item.get("fAmount")); // 商品总价
			// Stores the price as a double rendered to text, so "12" comes back as "12.0".
			item.put("fSpareField1", price + "");

			// 收款
			if (i == 0) {
				item.put("fReceived", values[5]);
			} else {
				item.put("fReceived", 0 + "");
			}
			item.put("sText", values[4]); // 备注
			// Line numbers are 1-based and follow list order.
			item.put("sItemNo", (i + 1) + "");
			++i;
		}

	}

	/**
	 * Returns 1 on success and 2 otherwise, including for action types other than 2, 3 and 4 and
	 * for order types other than WM and YD. WM orders go through PreorderStore.saveOrder and YD
	 * orders through OrderDataHelper.updateOrderStatus, using the action number as the status
	 * string. A null orderType throws.
	 */
	public int handleOrderAction(int actionType) {
		int result = 2;
		PreorderStore store;
		OrderDataHelper in;

		switch (actionType) {
		case 2:
			if (orderType.equals("WM")) {
				store = new PreorderStore(context);
				if (store.saveOrder(orderNoText, orderType, "2") == true)
					result = 1;
				else
					result = 2;
				store.db.close();
			} else if (orderType.equals("YD")) {
				in = new OrderDataHelper(context);
				if (in.updateOrderStatus(orderNoText, orderType, "2") == true)
					result = 1;
				else
					result = 2;
				in.close();
			}
			break;
		case 3:
			// Computed before any write; with amountDue 80 and changeAmount 5 the write-off amount
			// is 75.
			double receiveDue = amountDue - changeAmount;
			if (orderType.equals("YD")) {
				in = new OrderDataHelper(context);
				if (in.updateOrderStatus(orderNoText, orderType, "3"))
					result = 1;
				else
					result = 2;
				in.close();
			} else if (orderType.equals("WM")) {
				store = new PreorderStore(context);
				if (store.saveOrder(orderNoText, orderType, "3")) {
					result = 1;
				} else {
					result = 2;
				}
				// 获取会员相关信息：手机号，姓名，地址
				String mobilePhoneNo = null;
				String name = null;
				String address = null;
				String[] params = new String[2];
				params[0] = orderNoText;
				params[1] = store.shopId;
				StringBuffer sql = new StringBuffer();
				sql.append("Select ").append("sBPartnerMobile, ").append("sBPartnerName, ").append("sHeaderText, ")
						.append("sSpareField3 ").append("From ").append("T_ORDER ")
						.append("Where sOrderNo = ? ")
						.append(String.format("And sOrderTypeName = '%s' ", orderType))
						.append(
								"And (nDeletionFlag is null Or nDeletionFlag != 1) ")
						.append("And nShopID = ? ").append("Limit 1");
				Cursor cursor = OrderDataHelper.getDatabase().rawQuery(sql.toString(), params);
				if (cursor != null && cursor.moveToFirst()) {
					mobilePhoneNo = cursor.getString(cursor.getColumnIndex("sBPartnerMobile"));
					name = cursor.getString(cursor.getColumnIndex("sBPartnerName"));
					address = cursor.getString(cursor.getColumnIndex("sHeaderText"));
					String referrerMobile = cursor.getString(cursor.getColumnIndex("sSpareField3"));
					// 新增或更新会员
					saveContactIfNew(mobilePhoneNo, name, address, referrerMobile);
					BPartner partnerManager = new BPartner(context);
					String sql2 = "Select _id " + "from " + partnerManager.getTableName() + " where "
							+ "sContactMobilePhone" + " = ? and (bIsActive is null or bIsActive ='Y') ";
					Cursor cursor2 = BPartner.database.rawQuery(sql2, new String[] { mobilePhoneNo });
					String partnerID = null;
					if (cursor2.moveToFirst()) {
						partnerID = cursor2.getString(cursor2.getColumnIndex("_id"));
					}
					cursor2.close();
					partnerIdText = partnerID;
					partnerManager.close();
				}
				if (cursor != null) {
					cursor.close();
				}
				store.db.close();
			}
			// Runs only if the status change succeeded. It loads the order lines (YD by number and
			// type, WM by reference), stamps payment fields and saves them all, and result then
			// reflects only that save.
			if (result == 1) {
				ArrayList<HashMap<String, Object>> orderItems = new ArrayList<HashMap<String, Object>>();
				ProductDocDao manager;
				if (orderType.equals("YD")) {
					loadOrderItems(orderItems, orderNoText, orderType);
				} else if (orderType.equals("WM")) {
					loadWarehouseItems(orderItems, orderNoText);
				}
				// Reads item 0, so the loaded order must have at least one line, or an
				// IndexOutOfBoundsException is thrown here.
				applyPaymentFields(orderItems);

				manager = new ProductDocDao(context);
				if (manager.saveAll(orderItems) == true)
					result = 1;
				else
					result = 2;
				manager.release();

				AppPreferences app = new AppPreferences(context);
				// The value returned by getUserPhone is used as the middle segment of both
				// reference numbers.
				String shopId = app.getUserPhone("");
				app.clearCachedPrefs();
				HashMap<String, Object> changeItem = new HashMap<String, Object>();
				Long dateTime;
				// Item 0's nDateTime was just set to the current time by applyPaymentFields. The
				// change record gets that time plus 1 ms and the write-off record plus 2 ms, so
				// both sort after the lines with distinct times.
				dateTime = Long.parseLong((String) (orderItems.get(0).get("nDateTime")));
				String productTransacTransType = "";
				if ("100017".equals("100017")) {
					productTransacTransType = "100025";
				} else if ("100017".equals("100018")) {
					productTransacTransType = "100026";
				}
				String returnGoodsNo = OrderNoSettings.getOrderNo(context, productTransacTransType);
				// Reference shape is generated number, "-", shop segment, "-", the order time as
				// 14 digits year through second.
				String sRefNo = returnGoodsNo + "-" + shopId + "-" + orderTime.format("%Y%m%d%H%M%S");
				changeItem.put("sOrderNo", orderNoText);
				changeItem.put("nProductTransacType", productTransacTransType);
				changeItem.put("fReceived", String.valueOf(receiveDue));
				changeItem.put("sRefNo", sRefNo);
				changeItem.put("nStockDirection", "300002");
				changeItem.put("nDateTime", dateTime + 2 + "");
				changeItem.put("nBPartnerID", partnerIdText);
				// Quantity, price, amount and product id are all zero, so the record carries only
				// a money amount in fReceived.
				changeItem.put("nProductQty", "0");
				changeItem.put("fPrice", "0");
				changeItem.put("fAmount", "0");
				changeItem.put("nProductID", "0");
				if (changeItem.get("nProductUnit") == null) {
					changeItem.put("nProductUnit", "400001");
				}
				// The write-off record is saved through its own ProductDocDao, outside saveAll;
				// its outcome does not change result.
				if (receiveDue != 0 && hasRefund) {
					ProductDocDao refundDao = new ProductDocDao(context);
					refundDao.fillValues(changeItem);
					refundDao.saveRecord();
					refundDao.release();
				}
				// The change record is a shallow clone of the write-off map, so it keeps the order
				// number, partner, direction and zero amounts. It then gets its own type, amount,
				// time and reference, and sSpareField1 links it to the write-off reference, which
				// is never null because it comes from string concatenation.
				if (changeAmount != 0) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> temp = (HashMap<String, Object>) changeItem.clone();
					String productReturn = OrderNoSettings.getOrderNo(context, "100017");
					String sRefNo1 = productReturn + "-" + shopId + "-" + orderTime.format("%Y%m%d%H%M%S");
					temp.put("nProductTransacType", "100017");
					temp.put("fReceived", String.valueOf(changeAmount));
					temp.put("nDateTime", dateTime + 1 + "");
					temp.put("sRefNo", sRefNo1);
					if (sRefNo != null) {
						temp.put("sSpareField1", sRefNo);
					}
					ProductDocDao stockDao = new ProductDocDao(context);
					stockDao.fillValues(temp);
					stockDao.saveRecord();
					stockDao.release();
				}
			}
			break;
		// Same pattern as action 2, with status "4".
		case 4:
			if (orderType.equals("WM")) {
				store = new PreorderStore(context);
				if (store.saveOrder(orderNoText, orderType, "4") == true)
					result = 1;
				else
					result = 2;
				store.db.close();
			} else if (orderType.equals("YD")) {
				in = new OrderDataHelper(context);
				if (in.updateOrderStatus(orderNoText, orderType, "4") == true)
					result = 1;
				else
					result = 2;
				in.close();
			}
			break;
		}
		return result;

	}

	/**
	 * Only item 0 gets amountReceived. The maps from loadOrderItems and loadWarehouseItems have no
	 * fReceived key, so the other items carry none. The timestamp is read once per item, so items
	 * can differ by a millisecond.
	 */
	private void applyPaymentFields(ArrayList<HashMap<String, Object>> orderItems) {
		orderItems.get(0).put("fReceived", amountReceived + ""); // 金额
		for (HashMap<String, Object> item : orderItems) {
			item.put("sOrderNo", orderNoText); // 订单号
			item.put("nDateTime", System.currentTimeMillis() + ""); // 记录当前日期
			item.put("nBPartnerID", partnerIdText); // 买家ID
			item.put("sBpartnerContact", partnerContactText); // 买家名
			item.put("sBPartnerMobile", partnerMobileText); // 买家电话
			item.put("sBpartnerName", partnerNameText2); // 买家
			item.put("nProductTransacType", "100001");
			item.put("fDiscount", discountRate + "");
		}
	}

	/**
	 * Sets every partner value first. If an active partner already has this mobile number, it
	 * calls update() with those values and returns its result. Otherwise it picks an unused name
	 * and inserts, returning the insert result.
	 */
	private boolean saveContactIfNew(String phone, String name, String address, String referrer) {

		BPartner bpartnerManager = new BPartner(context);
		AppPreferences app = new AppPreferences(context);
		String mobileNo = phone;
		String contact = name;

		bpartnerManager.putValue("sName", name);
		bpartnerManager.putValue("sAddress", address);
		bpartnerManager.putValue("sContactPerson", contact); // 联系人限制用户输入的名字
		bpartnerManager.putValue("sContactMobilePhone", mobileNo);
		bpartnerManager.putValue("bIsCustomer", "Y");
		bpartnerManager.putValue("bIsVendor", "N");
		bpartnerManager.putValue("sField1", PinyinUtils.toPinyin(context, contact));
		bpartnerManager.putValue("nDateTime", app.generateAddDataId() + "");
		bpartnerManager.putValue("bIsActive", "Y");
		bpartnerManager.putValue("sSpareField3", referrer);
		// 判断是否存在相同会员手机号
		String sql2 = "Select _id " + "from " + bpartnerManager.getTableName() + " where "
				+ "sContactMobilePhone" + " = ? and (bIsActive is null or bIsActive ='Y') ";
		Cursor cursor2 = BPartner.database.rawQuery(sql2, new String[] { mobileNo });

		// The cursor is closed in both branches before the write, so no query cursor stays open
		// during update or insert.
		if (cursor2.moveToFirst()) {
			cursor2.close();
			boolean updated = bpartnerManager.update();
			bpartnerManager.close();
			return updated;
		} else {
			cursor2.close();
			String field = name;
			// Tries the plain name first, then name1, name2 and so on until no active partner uses
			// it; if "Li" and "Li1" exist, the new partner is stored as "Li2".
			for (int i = 1; true; i++) {
				// 判断是否存在相同的名字
				String sql3 = "Select _id " + "from " + bpartnerManager.getTableName() + " where "
						+ "sName" + " = ? and (bIsActive is null or bIsActive ='Y') ";
				Cursor cursor3 = BPartner.database.rawQuery(sql3, new String[] { field });
				if (cursor3.moveToFirst()) {
					field = name + i;
					cursor3.close();
					continue;
				}
				cursor3.close();
				break;
			}
			bpartnerManager.putValue("sName", field);
		}

		boolean inserted = bpartnerManager.insert();
		bpartnerManager.close();
		return inserted;
	}

	/**
	 * Clears the list and adds one map per row from getOrderTotals, holding raw date, formatted
	 * amounts, the due (amount minus received) and a short "%m-%d %H:%M" date. An empty or null
	 * cursor leaves the list empty.
	 */
	public final void loadPaymentItems(ArrayList<HashMap<String, Object>> list, String orderNo, String orderType) {
		list.clear();
		SalesDocQuery payment = new SalesDocQuery(context);
		Cursor cursor;
		String productTransacType, orderId, orderDate, orderNo2, amount;
		Double dAmount, dReceived;
		cursor = payment.getOrderTotals(orderNo, orderType);

		if (cursor == null || cursor.getCount() == 0) {
		} else {
			while (cursor.moveToNext()) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				orderNo2 = cursor.getString(cursor.getColumnIndex("sOrderNo"));
				orderDate = cursor.getString(cursor.getColumnIndex("nDateTime"));
				orderId = cursor.getString(cursor.getColumnIndex("_id"));

				dAmount = cursor.getDouble(cursor.getColumnIndex("fAmount"));
				amount = String.valueOf(dAmount);
				dReceived = cursor.getDouble(cursor.getColumnIndex("fReceived"));
				String received = String.valueOf(dReceived);
				String after = String.valueOf(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("fAfterReceived"))));
				productTransacType = cursor.getString(cursor.getColumnIndex("nProductTransacType"));
				Double due = dAmount - dReceived;

				amount = CommonUtil2.formatNumber(context, dAmount, true);
				received = CommonUtil2.formatNumber(context, dReceived, true);
				after = CommonUtil2.formatNumber(context, after, true);
				// Writes the shared dueText field on every row, so after the call it holds the
				// last row's due.
				dueText = CommonUtil2.formatNumber(context, due, true);

				Time t = new Time();
				// A null or non-numeric nDateTime makes Long.parseLong throw and stops the load
				// with the list partly filled.
				t.set(Long.parseLong(orderDate));
				String orderDateStr = t.format("%m-%d %H:%M");
				item.put("sOrderDate", orderDate);
				item.put("sOrderNo", orderNo2);
				item.put("sOrderAmount", amount);
				item.put("sOrderReceive", received);
				item.put("sOrderAfterReceive", after);
				item.put("sOrderDue", dueText);
				item.put("sOrderDateStr", orderDateStr);
				item.put("sOrderID", orderId);
				item.put("sProductTransacType", productTransacType);
				list.add(item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		payment.release();
	}

	/**
	 * 获取商品
	 *
	 * @param list
	 * @param orderNo
	 * @param orderTransType
	 * @param transStatus
	 */
	public final void loadProductItems(ArrayList<HashMap<String, Object>> list, String orderNo, String orderTransType, String transStatus) {
		list.clear();

		SalesDocQuery productDoc = new SalesDocQuery(context);
		Cursor cursor;
		String productTransacType, productId, amount, productName, unit, price, quantity, fieldName, warehouse;
		String disAmount, disQuantity, disPrice;
		Double dQuantity, dPrice, dAmount;
		cursor = productDoc.getOrderItems(orderNo, orderTransType, transStatus);

		if (cursor == null || cursor.getCount() == 0) {
		} else {
			while (cursor.moveToNext()) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				productTransacType = cursor.getString(cursor.getColumnIndex("nProductTransacType"));

				//金额
				dAmount = cursor.getDouble(cursor.getColumnIndex("fAmount"));
				amount = String.valueOf(dAmount);
				String.valueOf(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("fReceived"))));
				//商品名称
				productName = cursor.getString(cursor.getColumnIndex("sProductName"));
				productId = cursor.getString(cursor.getColumnIndex("nProductID"));
				//单位
				unit = cursor.getString(cursor.getColumnIndex("nProductUnit"));
				//商品单价
				dPrice = cursor.getDouble(cursor.getColumnIndex("fPrice"));
				price = String.valueOf(dPrice);
				//数量
				dQuantity = cursor.getDouble(cursor.getColumnIndex("nProductQty"));
				quantity = String.valueOf(dQuantity);
				fieldName = cursor.getString(cursor.getColumnIndex("sFieldName"));
				warehouse = cursor.getString(cursor.getColumnIndex("sWarehouseName"));
				// 格式化金额、单价、数量
				disAmount = CommonUtil2.formatNumber(context, amount, true);
				disQuantity = CommonUtil2.formatNumber(context, quantity, false);
				disPrice = CommonUtil2.formatNumber(context, price, true);
				item.put("nProductID", productId);
				item.put("sProductName", productName);
				item.put("fAmount", amount);
				item.put("fPrice", price);
				item.put("nProductQty", quantity);
				item.put("nProductUnit", unit);
				item.put("sProductUnit", fieldName);
				item.put("sWarehouseName", warehouse);
				item.put("fDisAmount", disAmount);
				item.put("fDisPrice", disPrice);
				item.put("fDisQty", disQuantity);
				item.put("sProductTransacType", productTransacType);

				// Types 100005 and 100014 prefix the quantity with "- " in green and colour the
				// unit green; 100004 and 100013 use "+ " in red. A null type column throws here.
				if (productTransacType.equals("100005")
						|| productTransacType.equals("100014")) {
					// 设置-和数量
					String temp = "- " + disQuantity;
					SpannableString quantitySpan = new SpannableString(temp);
					quantitySpan.setSpan(new ForegroundColorSpan(Color.GREEN), 0, quantitySpan.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					item.put("fDisQty", quantitySpan);
					if (fieldName != null) {
						SpannableString fieldSpan = new SpannableString(fieldName);
						fieldSpan.setSpan(new ForegroundColorSpan(Color.GREEN), 0, fieldSpan.length(),
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						item.put("sProductUnit", fieldSpan);
					}

				} else if (productTransacType.equals("100004")
						|| productTransacType.equals("100013")) {
					// 设置+和数量
					String temp = "+ " + disQuantity;
					SpannableString quantitySpan = new SpannableString(temp);
					quantitySpan.setSpan(new ForegroundColorSpan(Color.RED), 0, quantitySpan.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					item.put("fDisQty", quantitySpan);
					if (fieldName != null) {
						SpannableString fieldSpan = new SpannableString(fieldName);
						fieldSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, fieldSpan.length(),
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						item.put("sProductUnit", fieldSpan);
					}

				} else if (productTransacType.equals("100019")) {
					// 设置+和单价
					String temp = "+ " + "￥" + disPrice;
					SpannableString priceSpan = new SpannableString(temp);
					priceSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, priceSpan.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					item.put("fDisPrice", priceSpan);

				} else if (productTransacType.equals("100020")) {
					String temp = "+ " + "￥" + disPrice;
					SpannableString priceSpan = new SpannableString(temp);
					priceSpan.setSpan(new ForegroundColorSpan(Color.GREEN), 0, priceSpan.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					item.put("fDisPrice", priceSpan);

				}

				list.add(item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		productDoc.release();
	}

	/**
	 * 按订单号和类型加载订单商品
	 * @param list
	 * @param orderNo
	 * @param orderNoType
	 */
	public final void loadOrderItems(ArrayList<HashMap<String, Object>> list, String orderNo, String orderNoType) {
		list.clear();
		SalesDocQuery manager = new SalesDocQuery(context);
		Cursor cursor;
		cursor = manager.getOrderItemsByType(orderNo, orderNoType);

		if (cursor == null || cursor.getCount() == 0) {
			// nothing
		} else {
			String amount, productName, productId, unit, price, quantity, fieldName, warehouse;

			// Column indexes are resolved once before the loop, since every row has the same
			// columns.
			cursor.getColumnIndex("nProductTransacType");
			int colAmount = cursor.getColumnIndex("fAmount");
			int colReceived = cursor.getColumnIndex("fReceived");
			int colProductName = cursor.getColumnIndex("sProductName");
			int colProductId = cursor.getColumnIndex("nProductID");
			int colUnit = cursor.getColumnIndex("nProductUnit");
			int colPrice = cursor.getColumnIndex("fPrice");
			int colQuantity = cursor.getColumnIndex("nProductQty");
			int colFieldName = cursor.getColumnIndex("sFieldName");
			int colWarehouseId = cursor.getColumnIndex("nWarehouseID");
			int colWarehouseName = cursor.getColumnIndex("sWarehouseName");

			while (cursor.moveToNext()) {

				HashMap<String, Object> item = new HashMap<String, Object>();
				//金额
				amount = String.valueOf(cursor.getDouble(colAmount));
				cursor.getDouble(colReceived);
				//商品名称
				productName = cursor.getString(colProductName);
				productId = cursor.getString(colProductId);
				//单位
				unit = cursor.getString(colUnit);
				//商品单价
				price = String.valueOf(cursor.getDouble(colPrice));
				//数量
				quantity = String.valueOf(cursor.getDouble(colQuantity));
				fieldName = cursor.getString(colFieldName);
				warehouse = cursor.getString(colWarehouseName);
				String warehouseId = cursor.getString(colWarehouseId);
				// 格式化金额、单价、数量
				String disAmount = CommonUtil2.formatNumber(context, amount, true);
				String disQuantity = CommonUtil2.formatNumber(context, quantity, false);
				String disPrice = CommonUtil2.formatNumber(context, price, true);

				item.put("nProductID", productId);
				item.put("sProductName", productName);
				item.put("fAmount", amount);
				item.put("fPrice", price);
				item.put("nProductQty", quantity);
				item.put("nProductUnit", unit);
				item.put("sProductUnit", fieldName);
				item.put("sWarehouseName", warehouse);
				item.put("fDisAmount", disAmount);
				item.put("fDisPrice", disPrice);
				item.put("fDisQty", disQuantity);
				item.put("nWarehouseID", warehouseId);
				list.add(item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		manager.release();
	}

	/**
	 * True when getProductDocsByType returns at least one row for this order number and type.
	 */
	public final boolean hasOrderRecord(String orderNo, String orderType) {
		boolean hasRecord = false;
		SalesDocQuery manager = new SalesDocQuery(context);
		Cursor cursor = manager.getProductDocsByType(orderNo, orderType);
		if (cursor.getCount() > 0) {
			hasRecord = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		manager.release();
		return hasRecord;
	}

	/**
	 * 根据refno加载收款详情
	 * 
	 */
	public final boolean loadReceiveDetail(String refno) {
		boolean hasRecord = false;
		SalesDocQuery query = new SalesDocQuery(context);
		Cursor cursor = SalesDocQuery.getProductDocsByRefNo(refno);
		if (cursor != null && cursor.moveToFirst()) {
			String amount = cursor.getString(cursor.getColumnIndex("fAmount"));
			String direction = cursor.getString(cursor.getColumnIndex("nStcokDirection"));
			cursor.getString(cursor.getColumnIndex("nProductTransacType"));
			String name = cursor.getString(cursor.getColumnIndex("sFieldName"));
			receiveOrderNoText = cursor.getString(cursor.getColumnIndex("sOrderNo"));
			receiveIdText = cursor.getString(cursor.getColumnIndex("_id"));
			// 格式化金额
			receiveAmountText = CommonUtil2.formatNumber(context, amount, true);
			String directionText;
			// Direction "300001" gets the first label and every other value the second; the column
			// name nStcokDirection is spelled as in the table, and a null direction throws.
			if (direction.equals("300001")) {
				directionText = "支出";
			} else {
				directionText = "收入";
			}
			receiveNameText = directionText + ":" + name;

			hasRecord = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		query.release();
		return hasRecord;
	}

	/**
	 * Returns the first matching row's transaction type, or an empty string when there is no row
	 * or the column is null.
	 */
	public final String loadProductTypeName(String orderNo) {
		SalesDocQuery manager = new SalesDocQuery(context);
		Cursor cursor = manager.getSalesDocs(orderNo);
		String productTransacType = null;
		if (cursor == null || cursor.getCount() == 0) {
		} else {
			cursor.moveToFirst();
			productTransacType = cursor.getString(cursor.getColumnIndex("nProductTransacType"));
		}
		if (cursor != null) {
			cursor.close();
		}
		manager.release();
		return (productTransacType == null) ? "" : productTransacType;
	}

	/**
	 * 取得单据中某商品的详情
	 *
	 * */
	public final void loadProductDetail(String orderNo, String productId) {
		productNameText = productId;
		SalesDocQuery manager = new SalesDocQuery(context);
		Cursor cursor;
		cursor = manager.getProductDocItems(orderNo, productId, null);

		if (cursor == null || cursor.getCount() == 0) {
		} else {
			cursor.moveToFirst();
			orderTimeText = cursor.getString(cursor.getColumnIndex("sProductName"));
			double price = cursor.getDouble(cursor.getColumnIndex("fPrice"));
			priceText = String.valueOf(Double.valueOf(price));
			partnerNameText = priceText;
			double quantity = cursor.getDouble(cursor.getColumnIndex("nProductQty"));
			receivedText = String.valueOf(Double.valueOf(quantity));
			quantityText = receivedText;
			double amount = cursor.getDouble(cursor.getColumnIndex("fAmount"));
			priceAmountText = String.valueOf(Double.valueOf(amount));
			amountText = priceAmountText;
			unitText = cursor.getString(cursor.getColumnIndex("nProductUnit"));
			remarkText = cursor.getString(cursor.getColumnIndex("sItemText"));
			warehouseIdText = cursor.getString(cursor.getColumnIndex("nWarehouseID"));
			String fieldName = cursor.getString(cursor.getColumnIndex("sFieldName"));
			priceText = CommonUtil2.formatNumber(context, priceText, true);
			receivedText = CommonUtil2.formatNumber(context, receivedText, false);
			// The unit name is appended without a separator, so a quantity of 2 with unit "kg"
			// shows as the formatted 2 followed directly by "kg".
			if (fieldName != null) {
				receivedText = receivedText.concat(fieldName);
			}
			priceAmountText = CommonUtil2.formatNumber(context, priceAmountText, true);
			this.amountText = priceAmountText;
			this.quantityText = receivedText;
		}
		if (cursor != null) {
			cursor.close();
		}
		manager.release();
	}

	/**
	 * 订单概要页面
	 * 加载订单基本信息
	 *
	 * @param orderNo
	 * @param orderTransType
	 */
	public final boolean loadOrderHeader(String orderNo, String orderTransType) {
		boolean _f = true;
		SalesDocQuery salesDocQuery = new SalesDocQuery(context);
		Cursor cursor = salesDocQuery.getReceivableSummary(orderNo, orderTransType);
		if (cursor == null || cursor.getCount() == 0) {
			_f = false;
		} else {
			cursor.moveToFirst();
			orderTimeMillis = cursor.getString(cursor.getColumnIndex("nDateTime"));
			remarkText = cursor.getString(cursor.getColumnIndex("sText"));
			warehouseIdText = cursor.getString(cursor.getColumnIndex("nWarehouseID"));
			partnerIdText = cursor.getString(cursor.getColumnIndex("nBpartnerID"));

			discountRate = cursor.getDouble(cursor.getColumnIndex("fDiscount"));
			discountText = String.valueOf(discountRate);

			amountRequired = cursor.getDouble(cursor.getColumnIndex("fRequired"));
			requiredText = String.valueOf(amountReceived);
			amountReceived = cursor.getDouble(cursor.getColumnIndex("fReceived"));
			receivedText = String.valueOf(amountReceived);

			totalReceived = cursor.getDouble(cursor.getColumnIndex("fTotalReceived"));
			totalReceivedText = String.valueOf(totalReceived);

			orderTime = new Time();
			orderTime.set(Long.parseLong(orderTimeMillis));
			orderTimeText = orderTime.format("%Y-%m-%d %H:%M");
			// Types 100015 and 100016 add the total received to the required amount and others
			// subtract it. With required 100 and total received 30 the due is 130 or 70, and a
			// negative result such as 100 − 120 is clamped to 0.
			if ("100015".equals(orderTransType)
					|| "100016".equals(orderTransType)) {
				amountDue = amountRequired + totalReceived;
			} else {
				amountDue = amountRequired - totalReceived;
			}

			if (amountDue < 0) {
				amountDue = 0;
			}

			// With required 90 at discount 90 this gives 100. A stored discount of 0 gives
			// Infinity, or NaN when the required amount is also 0, under double division.
			amountBeforeDiscount = amountRequired / (discountRate / 100);
			// 格式化金额、单价、数量
			requiredText = CommonUtil2.formatNumber(context, amountRequired, true);
			receivedText = CommonUtil2.formatNumber(context, amountReceived, true);
			discountText = CommonUtil2.formatNumber(context, discountRate, false);
			dueText = CommonUtil2.formatNumber(context, amountDue, true);
			// priceText here holds the pre-discount total, not a unit price.
			priceText = CommonUtil2.formatNumber(context, amountBeforeDiscount, true);
		}
		if (cursor != null) {
			cursor.close();
		}
		salesDocQuery.release();
		return _f;
	}

	/**
	 * Queries by the orderNo field, not by a parameter, so that field must be set. Only types
	 * 100018, 100017, 100025 and 100026 get a RECEIVE_NAME label from resources; other rows have
	 * no name key.
	 */
	public final void loadReceiveRecords(ArrayList<HashMap<String, Object>> list, String accessFlag) {
		list.clear();
		SalesDocQuery productDocManager = new SalesDocQuery(context);
		Cursor c;
		c = productDocManager.getFirstDocsByType(accessFlag, orderNo);

		if (c == null || c.getCount() == 0) {
		} else {
			while (c.moveToNext()) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				String productTransacType = c.getString(c.getColumnIndex("nProductTransacType"));
				double dAmount = c.getDouble(c.getColumnIndex("fAmount"));
				String amount = String.valueOf(Double.valueOf(dAmount));
				double dReceived = c.getDouble(c.getColumnIndex("fReceived"));
				String received = String.valueOf(Double.valueOf(dReceived));
				String productTransacType1 = c.getString(c.getColumnIndex("sRefNo"));
				// This local shadows the orderNoText field and holds the row _id.
				String orderNoText = c.getString(c.getColumnIndex("_id"));
				// 格式化金额
				amount = CommonUtil2.formatNumber(context, amount, true);
				received = CommonUtil2.formatNumber(context, received, true);
				item.put(RECEIVE_TYPE, productTransacType);
				item.put(RECEIVE_ORDERNO, orderNoText);
				item.put(RECEIVE_AMOUNT, amount);
				item.put(RECEIVED_RECEIVED, received);
				item.put(SEND_NO, productTransacType1);

				if (productTransacType.equals("100018")) {
					item.put(RECEIVE_NAME, context.getString(R.string.order_detail_payment_name));
				} else if (productTransacType.equals("100017")) {
					item.put(RECEIVE_NAME, context.getString(R.string.order_detail_incoming_payment_name));
				} else if (productTransacType.equals("100025")) {
					item.put(RECEIVE_NAME, context.getString(R.string.order_detail_give_up_incoming_payment_name));
				} else if (productTransacType.equals("100026")) {
					item.put(RECEIVE_NAME, context.getString(R.string.order_detail_give_up_payment_name));
				}

				list.add(item);
			}
		}
		if (c != null) {
			c.close();
		}
		productDocManager.release();
	}

	/**
	 * 按单号加载当前类型的商品
	 * @param list
	 * @param orderNumber
	 */
	public final void loadProductItems(ArrayList<HashMap<String, Object>> list, String orderNumber) {
		loadProductItems(list, orderNumber, orderNo, null);
	}

	/**
	 * 取得应付应收单记录.
	 * */
	public final void loadProductHeader(String productDocId, String accessFlag) {
		SalesDocQuery manager = new SalesDocQuery(context);
		Cursor cursor;
		cursor = manager.getProductDocDetails(productDocId, accessFlag);

		if (cursor == null || cursor.getCount() == 0) {
		} else {
			cursor.moveToFirst();
			orderTimeMillis = cursor.getString(cursor.getColumnIndex("nDateTime"));
			remarkText = cursor.getString(cursor.getColumnIndex("sText"));
			warehouseIdText = cursor.getString(cursor.getColumnIndex("nWarehouseID"));

			priceText = cursor.getString(cursor.getColumnIndex("sProductName"));
			double dQuantity = cursor.getDouble(cursor.getColumnIndex("nProductQty"));
			receivedText = String.valueOf(Double.valueOf(dQuantity));
			double dPrice = cursor.getDouble(cursor.getColumnIndex("fPrice"));
			priceAmountText = String.valueOf(Double.valueOf(dPrice));
			unitText = cursor.getString(cursor.getColumnIndex("nProductUnit"));

			orderTime = new Time();
			orderTime.set(Long.parseLong(orderTimeMillis));
			orderTimeText = orderTime.format("%Y-%m-%d %H:%M");
			// 格式化单价、数量
			receivedText = CommonUtil2.formatNumber(context, receivedText, false);
			priceAmountText = CommonUtil2.formatNumber(context, priceAmountText, true);
		}
		if (cursor != null) {
			cursor.close();
		}
		manager.release();
	}

	/**
	 * Requires orderTimeMillis to hold numeric milliseconds and rebuilds orderTimeText from it.
	 */
	public final Time parseOrderTime() {
		orderTime = new Time();
		orderTime.set(Long.parseLong(orderTimeMillis));
		orderTimeText = orderTime.format("%Y-%m-%d %H:%M");
		return orderTime;
	}

	/**
	 * Loads time, remark, partner id and formatted received amount from the first row of the
	 * received summary; no row leaves the fields unchanged.
	 */
	public final void loadPaymentHeader(String orderNo, String orderType) {
		SalesDocQuery paymentItems = new SalesDocQuery(context);
		Cursor cursor;
		cursor = paymentItems.getReceivedSummary(orderNo, orderType);

		if (cursor == null || cursor.getCount() == 0) {
		} else {
			cursor.moveToFirst();
			orderTimeMillis = cursor.getString(cursor.getColumnIndex("nDateTime"));
			remarkText = cursor.getString(cursor.getColumnIndex("sText"));
			partnerIdText = cursor.getString(cursor.getColumnIndex("nBpartnerID"));
			double dReceived = cursor.getDouble(cursor.getColumnIndex("fReceived"));
			receivedText = String.valueOf(Double.valueOf(dReceived));
			receivedText = CommonUtil2.formatNumber(context, receivedText, true);
			orderTime = new Time();
			orderTime.set(Long.parseLong(orderTimeMillis));
			orderTimeText = orderTime.format("%Y-%m-%d %H:%M");
		}

		if (cursor != null) {
			cursor.close();
		}
		paymentItems.release();

	}

	public final void loadPartnerInfo(String partnerId) {
		// "0", empty and null all mean no partner, so nothing is queried. Any other value must be
		// numeric, or Long.parseLong throws.
		if (partnerId != null && !partnerId.equals("0") && !partnerId.equals("")) {
			BPartner partner = new BPartner(context);
			Cursor c = partner.queryById(Long.parseLong(partnerId));
			if (c == null || c.getCount() == 0) {
			} else {
				c.moveToFirst();
				// Each column is read only if the cursor has it, because getColumnIndex returns -1
				// for a missing column. Mobile and name are also copied into the cache fields.
				if (c.getColumnIndex("sContactPerson") != -1)
					partnerContactText = c.getString(c.getColumnIndex("sContactPerson"));
				if (c.getColumnIndex("sContactMobilePhone") != -1) {
					partnerMobileText = c.getString(c.getColumnIndex("sContactMobilePhone"));
					partnerMobileCache = partnerMobileText;
				}
				if (c.getColumnIndex("sName") != -1) {
					partnerNameText = c.getString(c.getColumnIndex("sName"));
					partnerNameCache = partnerNameText;
				}
				if (c.getColumnIndex("sAddress") != -1) {
					partnerAddress = c.getString(c.getColumnIndex("sAddress"));
				}
			}
			if (c != null) {
				c.close();
			}
			partner.close();
		}
	}

	/**
	 * Returns null for a null, "0" or empty id, or when the lookup finds nothing; otherwise the id
	 * must be numeric.
	 */
	public final String loadWarehouseName(String warehouseId) {
		String warehouseName = null;
		if (warehouseId != null && !warehouseId.equals("0") && !warehouseId.equals("")) {
			WarehouseDao warehouse = new WarehouseDao(context);
			warehouseName = warehouse.getNameById(Long.parseLong(warehouseId));
			warehouse.close();
		}
		return warehouseName;
	}

	/**
	 * Cancels the order's documents inside a transaction that commits only when cancelRecords
	 * returns true. An exception leaves succ false and ends the transaction uncommitted. The cost
	 * stream update for receiveIdText runs afterwards, outside the transaction, and only on
	 * success.
	 */
	public final boolean deleteOrderRecord(String orderNo) {
		boolean succ = false;
		ProductDocDao manager = new ProductDocDao(context);
		ProductDocDao.beginTransaction();
		try {
			succ = manager.cancelRecords(orderNo, false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (succ) {
			ProductDocDao.setTransactionSuccessful();
		}
		ProductDocDao.endTransaction();
		manager.release();

		if (succ && receiveIdText != null && !receiveIdText.equals("") && !receiveIdText.equals("0")) {
			CostStreamManager manager2 = new CostStreamManager(context);
			manager2.update(receiveIdText);
			manager2.close();
		}

		return succ;
	}

	/**
	 * 作废单据，并作废与之关联的单据
	 */
	public final boolean cancelOrderWithLinked(String orderNo) {
		SalesDocQuery query = new SalesDocQuery(context);
		String linkedOrderNo = query.getLinkedOrderNo(orderNo);
		query.release();
		ProductDocDao manager = new ProductDocDao(context);
		ProductDocDao.beginTransaction();
		boolean succ;
		try {
			succ = manager.cancelRecords(orderNo, true);
			if (succ && linkedOrderNo != null) {
				succ = manager.cancelRecords(linkedOrderNo, true);
			}
		} catch (Exception ex) {
			succ = false;
			ex.printStackTrace();
		}

		if (succ) {
			ProductDocDao.setTransactionSuccessful();
		}
		ProductDocDao.endTransaction();
		manager.release();

		return succ;
	}

	/**
	 * Inside one transaction it calls deleteOrder, then re-puts every T_ORDER row for this order
	 * and shop with _id cleared, nDeletionFlag "1", and quantity, amount and received negated; a
	 * row with quantity 3 and amount 30 gets "-3.0" and "-30.0".
	 */
	public final boolean copyOrderRecord(String orderNo) {
		boolean succ = false;

		OrderDataHelper manager = new OrderDataHelper(context);
		OrderDataHelper.beginTransaction();
		Cursor cursor = null;
		try {
			manager.deleteOrder(orderNo);
			String sql = "select * from T_ORDER where sOrderNo = ? " + "and nShopID="
					+ manager.getShopId();
			cursor = OrderDataHelper.getDatabase().rawQuery(sql, new String[] { orderNo });
			// succ becomes true only once the cursor is exhausted, which also marks WM data
			// updated. A false validateOrder or an exception ends the loop with succ false, so the
			// transaction is not committed; zero rows count as success.
			while (true) {
				if (!cursor.moveToNext()) {
					OrderDataHelper.markWmUpdated();
					succ = true;
					break;
				}
				manager.putValue("_id", null);
				manager.putValue("sOrderNo", cursor.getString(cursor.getColumnIndex("sOrderNo")));
				manager.putValue("sRefNo", cursor.getString(cursor.getColumnIndex("sRefNo")));
				manager.putValue("nProductTransacType",
						cursor.getString(cursor.getColumnIndex("nProductTransacType")));
				manager.putValue("nStcokDirection", cursor.getString(cursor.getColumnIndex("nStcokDirection")));
				manager.putValue("nBPartnerID", cursor.getString(cursor.getColumnIndex("nBPartnerID")));
				manager.putValue("sBPartnerContact", cursor.getString(cursor.getColumnIndex("sBPartnerContact")));
				manager.putValue("sBPartnerMobile", cursor.getString(cursor.getColumnIndex("sBPartnerMobile")));
				manager.putValue("fDiscount", cursor.getString(cursor.getColumnIndex("fDiscount")));
				manager.putValue("nDateTime", cursor.getString(cursor.getColumnIndex("nDateTime")));
				manager.putValue("sText", cursor.getString(cursor.getColumnIndex("sText")));
				manager.putValue("sItemNo", cursor.getString(cursor.getColumnIndex("sItemNo")));
				manager.putValue("nProductID", cursor.getString(cursor.getColumnIndex("nProductID")));
				manager.putValue("nWarehouseID", cursor.getString(cursor.getColumnIndex("nWarehouseID")));
				manager.putValue("sProductName", cursor.getString(cursor.getColumnIndex("sProductName")));
				manager.putValue("nProductQty",
						(cursor.getDouble(cursor.getColumnIndex("nProductQty")) * (-1)) + "");
				manager.putValue("nProductUnit", cursor.getString(cursor.getColumnIndex("nProductUnit")));
				manager.putValue("fPrice", cursor.getString(cursor.getColumnIndex("fPrice")));
				manager.putValue("fAmount", (cursor.getDouble(cursor.getColumnIndex("fAmount")) * (-1)) + "");
				manager.putValue("fReceived", (cursor.getDouble(cursor.getColumnIndex("fReceived")) * (-1)) + "");
				manager.putValue("sItemText", cursor.getString(cursor.getColumnIndex("sItemText")));
				manager.putValue("nDeletionFlag", "1");
				if (!manager.validateOrder())
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null) {
			cursor.close();
		}
		if (succ) {
			OrderDataHelper.setTransactionSuccessful();
		}
		OrderDataHelper.endTransaction();
		manager.close();

		return succ;
	}

	/**
	 * Returns an empty string when the product is not found; the id must be numeric, and a null
	 * sBarcode is returned as null.
	 */
	public final String loadBarcode(String productId) {
		String barcode = "";
		ProductManager product = new ProductManager(context);
		Cursor c = product.findById(Long.parseLong(productId));
		if (c == null || c.getCount() == 0) {
		} else {
			c.moveToFirst();
			barcode = c.getString(c.getColumnIndex("sBarcode"));
		}
		if (c != null) {
			c.close();
		}
		product.close();
		return barcode;
	}

	/**
	 * Builds the same map shape as loadOrderItems but selects rows by reference number;
	 * handleOrderAction uses it for WM orders.
	 */
	public final void loadWarehouseItems(ArrayList<HashMap<String, Object>> items, String orderNo2) {
		items.clear();
		SalesDocQuery productDoc = new SalesDocQuery(context);
		Cursor cursor;
		cursor = productDoc.getOrderItemsByRef(orderNo2);

		if (cursor == null || cursor.getCount() == 0) {
			// nothing
		} else {
			String amount, productName, productId, unit, price, quantity, fieldName, warehouse;
			String warehouseId;
			Double dQuantity, dPrice, dAmount;

			int colProductTransacType = cursor.getColumnIndex("nProductTransacType");
			int colAmount = cursor.getColumnIndex("fAmount");
			int colReceived = cursor.getColumnIndex("fReceived");
			int colProductName = cursor.getColumnIndex("sProductName");
			int colProductId = cursor.getColumnIndex("nProductID");
			int colUnit = cursor.getColumnIndex("nProductUnit");
			int colPrice = cursor.getColumnIndex("fPrice");
			int colQuantity = cursor.getColumnIndex("nProductQty");
			int colFieldName = cursor.getColumnIndex("sFieldName");
			int colWarehouseName = cursor.getColumnIndex("sWarehouseName");
			int colWarehouseId = cursor.getColumnIndex("nWarehouseID");

			while (cursor.moveToNext()) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				cursor.getString(colProductTransacType);
				dAmount = cursor.getDouble(colAmount);
				amount = String.valueOf(dAmount);
				String.valueOf(cursor.getDouble(colReceived));
				productName = cursor.getString(colProductName);
				productId = cursor.getString(colProductId);
				unit = cursor.getString(colUnit);
				dPrice = cursor.getDouble(colPrice);
				price = String.valueOf(dPrice);
				dQuantity = cursor.getDouble(colQuantity);
				quantity = String.valueOf(dQuantity);
				fieldName = cursor.getString(colFieldName);
				warehouse = cursor.getString(colWarehouseName);
				warehouseId = cursor.getString(colWarehouseId);
				// 格式化金额、单价、数量
				String disAmount = CommonUtil2.formatNumber(context, amount, true);
				String disQuantity = CommonUtil2.formatNumber(context, quantity, false);
				String disPrice = CommonUtil2.formatNumber(context, price, true);

				item.put("nProductID", productId);
				item.put("sProductName", productName);
				item.put("fAmount", amount);
				item.put("fPrice", price);
				item.put("nProductQty", quantity);
				item.put("nProductUnit", unit);
				item.put("sProductUnit", fieldName);
				item.put("sWarehouseName", warehouse);
				item.put("fDisAmount", disAmount);
				item.put("fDisPrice", disPrice);
				item.put("fDisQty", disQuantity);
				item.put("nWarehouseID", warehouseId);
				items.add(item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		productDoc.release();
	}

	public final void loadPurchaseItems(ArrayList<HashMap<String, Object>> items, String orderNo2, String orderNoType) {
		items.clear();
		String type = null;
		// Maps 100021 to 100022 and 100023 to 100024; any other type passes null as the access
		// flag.
		if (orderNoType.equals("100021")) {
			type = "100022";
		} else if (orderNoType.equals("100023")) {
			type = "100024";
		}

		SalesDocQuery salesDocQuery = new SalesDocQuery(context);
		Cursor cursor;
		cursor = salesDocQuery.getProductDocDetails(orderNo2, type);

		if (cursor == null || cursor.getCount() == 0) {
		} else {
			String productId, productName, unit, fieldName;
			String quantityText, priceText, priceAmountText;
			double dQuantity, dPrice, dAmount;
			while (cursor.moveToNext()) {
				productName = cursor.getString(cursor.getColumnIndex("sProductName"));
				productId = cursor.getString(cursor.getColumnIndex("nProductID"));
				unit = cursor.getString(cursor.getColumnIndex("nProductUnit"));
				dQuantity = cursor.getDouble(cursor.getColumnIndex("nProductQty"));
				quantityText = String.valueOf(Double.valueOf(dQuantity));
				dPrice = cursor.getDouble(cursor.getColumnIndex("fPrice"));
				priceText = String.valueOf(Double.valueOf(dPrice));
				dAmount = cursor.getDouble(cursor.getColumnIndex("fAmount"));
				priceAmountText = String.valueOf(Double.valueOf(dAmount));
				fieldName = cursor.getString(cursor.getColumnIndex("sFieldName"));
				String quantity = CommonUtil2.formatNumber(context, quantityText, false);
				String price = CommonUtil2.formatNumber(context, priceText, true);
				String amount1 = CommonUtil2.formatNumber(context, priceAmountText, true);
				HashMap<String, Object> item = new HashMap<String, Object>();
				// Unlike loadOrderItems, fAmount, nProductQty and fPrice hold formatted text here,
				// so these maps are meant for display rather than for parsing back into numbers.
				item.put("fAmount", amount1);
				item.put("nProductID", productId);
				item.put("sProductName", productName);
				item.put("nProductUnit", unit);
				item.put("nProductQty", quantity);
				item.put("fPrice", price);
				item.put("sProductUnit", fieldName);

				items.add(item);
			}

		}
		if (cursor != null) {
			cursor.close();
		}

		salesDocQuery.release();
	}

	/**
	 * 在这里取fieldName
	 */
	public final void loadFieldName(String productUnite) {
		ServerSyncSetting ss = new ServerSyncSetting(context);
		Cursor c = ss.queryByUnit(productUnite);
		if (c != null && c.getCount() != 0) {
			c.moveToFirst();
			fieldNameText = c.getString(c.getColumnIndex("sFieldName"));
		}
		if (c != null) {
			c.close();
		}
		ss.close();

	}

	/**
	 * Updates the field first and then persists it against orderNoText, so that field must already
	 * name the order being edited.
	 */
	public void setRemarkAndSave(String str) {
		this.remarkText = str;
		ProductDocDao manager=new ProductDocDao(context);
		manager.updateText(orderNoText, remarkText);
		manager.release();
	}
}
