package com.ixsalia.modules.multiselection;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data source of the multi-select order screens: one subclass per business (sales, sales return,
 * purchases, purchases return, preorder), kept as one instance until release().
 */
public abstract class MultiSelectionHandler {
	protected static MultiSelectionHandler instance;

	/** Keys of the item maps: list price column, its formatted text, formatted stock qty, amount. */
	public static String priceKey = "fPrice";
	public static String priceFormatKey = "sFormatPrice";
	public static String displayQtyKey = "sDisplayQty";
	public static String qtyDisplayKey = "sDisplayQty";
	public static String amountKey = "fAmount";
	/** 300001 = into the warehouse, 300002 = out of it; picks the default warehouse. */
	public static String stockDirection = "";

	public String transacType = "";
	public String searchHistoryKey = "";
	/** The picked items of the order being entered. */
	public ArrayList<HashMap<String, Object>> items;
	/** Prices, quantities and notes entered per ProductIdentifier. */
	public SelectionItemList selectionItems;
	/** The page of products on screen; the list adapter swaps it. */
	public Cursor productData;
	public String lastInsertedId = "";
	public String lastError = "";
	public long userId;
	public boolean preorderMode = false;

	protected abstract int countItems(Context context, String keyword, String sWarehouseID, String categoryFilter);

	public abstract Cursor queryItems(Context context, String keyword, String sWarehouseID, String categoryFilter,
			int limitStartIndex, int displayItemCount, int queryMinOffset);

	public abstract HashMap<String, Object> findItem(Context context, String barcode, String sWarehouseID);

	public abstract HashMap<String, Object> createItem(Context context, String productName, String productType,
			String sWarehouseID, String sStockSale, String sStockPrice, String productQty, String sStockQty,
			String productUnit);

	public abstract boolean saveItems(Context context, ArrayList<HashMap<String, Object>> items);

	public abstract boolean updatePrice(Context context, HashMap<String, Object> itemDetail, long userID);

	public abstract void release();

	public abstract String getPriceLabel(Context context);

	public abstract String getStockQtyLabel(Context context);

	public abstract String getInputPriceHint(Context context);

	public abstract String getInputQtyHint(Context context);

	public abstract String getCurrentQtyLabel(Context context);

	public abstract String getTitle(Context context);

	public abstract String getAmountLabel(Context context);

	public abstract String getPriceDialogLabel(Context context);

	/** Forgets the entered order after it has been saved. */
	public void reset() {
		if (items != null) {
			items.clear();
		}
		if (selectionItems != null) {
			selectionItems.itemMap.clear();
		}
	}

	/**
	 * One product row of a stock or product query (columns _id, sProductName, fBuyPrice,
	 * fSalePrice, nProductUnit, nQuantity, sWarehouseID, sWarehouseName, sFieldName) as an item.
	 */
	public HashMap<String, Object> cursorToMap(Context context, Cursor cursor) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			map.put(cursor.getColumnName(i), cursor.getString(i));
		}
		String productId = (String) map.get("_id");
		String warehouseId = (String) map.get("sWarehouseID");
		String price = (String) map.get(priceKey);
		if (price == null) {
			price = "0";
		}
		String quantity = (String) map.get("nQuantity");
		if (quantity == null) {
			quantity = "0";
		}
		map.put("nProductID", productId);
		map.put("nWarehouseID", warehouseId);
		map.put("fPrice", price);
		map.put("nProductQty", "0");
		map.put("sProductUnitName", map.get("sFieldName"));
		map.put(priceFormatKey, CommonUtil2.formatNumber(context, price, true));
		map.put(displayQtyKey, CommonUtil2.formatNumber(context, quantity, false));
		map.put("nProductTransacType", transacType);
		map.put("nStockDirection", stockDirection);
		map.put("sIdentifier", new ProductIdentifier(productId, warehouseId));
		return map;
	}

	/** Copies the order header fields into every item of the order. */
	public static ArrayList<HashMap<String, Object>> attachOrderInfo(ArrayList<HashMap<String, Object>> items,
			HashMap<String, Object> order) {
		for (HashMap<String, Object> item : items) {
			item.putAll(order);
		}
		return items;
	}

	/** Name of a unit (a T_STRING row); "" when there is none. */
	public static String getUnitName(Context context, String unitId) {
		String name = "";
		if (unitId == null) {
			return name;
		}
		DatabaseHelper helper = new DatabaseHelper(context);
		Cursor cursor = helper.db.rawQuery("select sFieldName from T_STRING where _id=?", new String[] { unitId });
		if (cursor.moveToFirst() && cursor.getString(0) != null) {
			name = cursor.getString(0);
		}
		cursor.close();
		helper.close();
		return name;
	}

	/** Contact, mobile and name of a business partner (keys sBPartnerContact, sBPartnerMobile, sBPartnerName). */
	public static HashMap<String, Object> getPartnerInfo(Context context, String partnerId) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		DatabaseHelper helper = new DatabaseHelper(context);
		Cursor cursor = helper.db.rawQuery("select sName, sContactPerson, sContactMobilePhone from t_bpartner where _id=?",
				new String[] { String.valueOf(partnerId) });
		if (cursor.moveToFirst()) {
			info.put("sBPartnerName", cursor.getString(0));
			info.put("sBPartnerContact", cursor.getString(1));
			info.put("sBPartnerMobile", cursor.getString(2));
		}
		cursor.close();
		helper.close();
		return info;
	}
}
