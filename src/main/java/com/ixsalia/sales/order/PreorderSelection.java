/*
 * Supplies the multi-selection screen with stock data for sales preorders. It covers stock counts,
 * paged stock listings, barcode lookups, creation of new products, price refresh and saving of the
 * chosen items. One instance is shared through getInstance and holds a StockManager that
 * queryItems uses. countItems and findItem open and close their own StockManager on each call.
 * release closes the shared store and clears the singleton, so the next getInstance builds a new
 * one.
 */
package com.ixsalia.sales.order;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.ProductIdentifier;
import com.ixsalia.modules.multiselection.SelectionItemList;
import com.ixsalia.product.order.ProductStockOperation;
import com.ixsalia.stock2.OrderDataHelper;
import com.ixsalia.stock2.StockManager;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.pinyin.PinyinUtils;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementation of MultiSelectionHandler for querying and saving of sales
 * preorder records.
 */
public final class PreorderSelection extends MultiSelectionHandler {
	/**
	 * store enclosed database update operations
	 */
	protected StockManager store = null;

	/**
	 * Initializations
	 */
	private PreorderSelection(Context context) {
		// transacType and stockDirection are copied into every item that createItem builds.
		transacType = "100001";
		stockDirection = "300002";
		searchHistoryKey = "SalesPreorderSearchHistory";
		priceFormatKey = "sFormatSalePrice";
		displayQtyKey = "sDisplayQty";
		// displayQtyKey and qtyDisplayKey both name the same key, sDisplayQty.
		qtyDisplayKey = "sDisplayQty";
		priceKey = "fSalePrice";
		
		items = new ArrayList<HashMap<String, Object>>();
		selectionItems = new SelectionItemList();
		store = new StockManager(context);
	}

	/**
	 * Return singleton instance of PreorderSelection
	 */
	public static MultiSelectionHandler getInstance(Context context) {
		// Lazy creation with no synchronization. Only the first call's context builds the shared
		// StockManager, until release clears instance.
		if (instance == null)
			instance = new PreorderSelection(context);

		return instance;
	}

	@Override
	protected final int countItems(Context context, String warehouseId,
			String productId, String productTransacType) {
		AppPreferences pref = new AppPreferences(context);
		// The negative-stock preference is read on every call and passed to countStock, so the
		// count follows the setting at call time.
		final boolean allowMinus = pref.isAllowMinusStock();
		pref.clearCachedPrefs();

		// This local StockManager shadows the shared store field and is closed before returning.
		final StockManager store = new StockManager(context);
		int stock = store.countStock(warehouseId, productId,
				productTransacType, allowMinus);
		store.close();

		return stock;
	}

	@Override
	public final Cursor queryItems(Context context, String keyword,
			String warehouseId, String barcode, int pageSize,
			int pageIndex, int limit) {
		AppPreferences pref = new AppPreferences(context);
		final boolean allowMinus = pref.isAllowMinusStock();
		pref.clearCachedPrefs();

		// The returned cursor is left open for the caller to close.
		return store.queryStockList(keyword, barcode,
				warehouseId, pageSize, pageIndex, limit, allowMinus);
	}

	@Override
	public final String getPriceLabel(Context context) {
		return context.getString(R.string.sale_price);
	}

	@Override
	public final HashMap<String, Object> findItem(Context context,
			String barcode, String warehouseId) {
		AppPreferences pref = new AppPreferences(context);
		final boolean allowMinus = pref.isAllowMinusStock();
		pref.clearCachedPrefs();

		final StockManager store = new StockManager(context);
		Cursor cursor = store.queryByBarcode(barcode, warehouseId, allowMinus);

		// With a null cursor or no matching row, the caller gets this empty map rather than null.
		HashMap<String, Object> item = new HashMap<String, Object>();
		if ((cursor != null) && (cursor.getCount() != 0)) {// if the set has records, then get the 1st one.
			cursor.moveToFirst();
			item = this.cursorToMap(context, cursor);
		}

		if (cursor != null)
			cursor.close();

		store.close();
		return item;
	}

	@Override
	public final HashMap<String, Object> createItem(Context context,
			String productName, String productType, String warehouseId,
			String salePrice, String buyPrice, String inputQty,
			String stockQty, String productUnit) {
		HashMap<String, Object> item = new HashMap<String, Object>();

		final ProductStockOperation store = new ProductStockOperation(context);

		// The new product id is the current time in milliseconds as a decimal string, and it is
		// also written as _id.
		final String productId = new StringBuilder().append(
				System.currentTimeMillis()).toString();
		store.putValue("_id", productId);
		store.putValue("nProductID", productId);
		store.putValue("sProductName", productName);
		// A productType of "0" leaves nProductType unset.
		if (!productType.equals("0"))
			store.putValue("nProductType", productType);
		store.putValue("nProductStatus", "600001");
		store.putValue("nStockQty", stockQty);
		store.putValue("nProductUnit", productUnit);
		store.putValue("fStockPrice", buyPrice);
		store.putValue("fBuyPrice", buyPrice);
		store.putValue("fSalePrice", salePrice);
		store.putValue("nCurrency", "200001");
		store.putValue("nWarehouseID", warehouseId);

		String sText = PinyinUtils.toPinyin(context, productName);
		store.putValue("sText", sText);

		boolean result = store.createStockOrder();
		// lastInsertedId is read from the store whether or not creation succeeded.
		lastInsertedId = store.getValue("_id");
		store.close();

		if (result) {
			WarehouseDao warehouse = new WarehouseDao(context);
			String warehouseName = warehouse.getNameById(Long
					.parseLong(warehouseId));
			warehouse.close();

			// The line amount is sale price times input quantity: "2.5" and "4" give 10.0, stored
			// as "10.0". Non-numeric input throws NumberFormatException here, as it does in
			// parseLong above.
			double dAmount = Double.parseDouble(salePrice)
					* Double.parseDouble(inputQty);

			item.put("fAmount",
					new StringBuilder().append(dAmount).toString());
			item.put("nProductID", productId);
			item.put("sProductName", productName);
			item.put("fBuyPrice", buyPrice);
			item.put("fSalePrice", salePrice);
			// nQuantity takes the stock quantity, while nProductQty takes the quantity entered for
			// this order.
			item.put("nQuantity", stockQty);
			item.put("fPrice", salePrice);
			item.put("nProductQty", inputQty);
			item.put("nProductUnit", productUnit);
			item.put("nWarehouseID", warehouseId);
			item.put("nProductTransacType", transacType);
			item.put("nStockDirection", stockDirection);
			
			item.put("sWarehouseName", warehouseName);

			// sIdentifier is a ProductIdentifier built from the new product id and the warehouse
			// id.
			item.put("sIdentifier", new ProductIdentifier(productId, warehouseId));
		} else {
			// A failed insert returns null instead of a map, unlike findItem, which returns an
			// empty map.
			item = null;
		}

		return item;
	}

	@Override
	public final void release() {
		// Clearing instance makes the next getInstance call construct a new handler with a new
		// StockManager.
		store.close();

		instance = null;
	}

	@Override
	public final boolean saveItems(Context context,
			ArrayList<HashMap<String, Object>> items) {
		final OrderDataHelper oper = new OrderDataHelper(context);

		// Saving is delegated to OrderDataHelper.saveOrders, and its result is returned after the
		// helper is closed.
		boolean ret = oper.saveOrders(items);
		oper.close();

		return ret;
	}

	/**
	 * Deletion is not supported for preorders: nothing is changed and false is always returned.
	 */
	public final boolean deleteItem(Context context,
			HashMap<String, Object> item, long warehouseId) {
		// nothing to do here.
		return false;
	}

	@Override
	public final boolean updatePrice(Context context, HashMap<String, Object> itemDetail,
			long userID) {
		SalesOrderDoc salesOrderDoc = new SalesOrderDoc(context);
		String oldPrice = (String) itemDetail.get("fPrice");
		// resolveLastPrice is static and receives the current price, the product id parsed from
		// nProductID and the user id. The SalesOrderDoc instance is only created and released
		// around this call.
		String price = SalesOrderDoc.resolveLastPrice(oldPrice, Long.parseLong((String) itemDetail.get("nProductID")), userID);
		salesOrderDoc.release();

		itemDetail.put("fPrice", price);
		itemDetail.put("sFormatPrice", CommonUtil2.formatNumber(context, price, true));
		// fPrice and its formatted form are written even when unchanged. The return value compares
		// strings, so "10" and "10.0" count as a change.
		return !price.equals(oldPrice);
	}

	/**
	 * This getter and the ones after it only return localized labels and hints for the selection
	 * screen.
	 */
	@Override
	public final String getStockQtyLabel(Context context) {
		return context.getString(R.string.stock_qty);
	}

	@Override
	public final String getInputPriceHint(Context context) {
		return context.getString(R.string.input_sale_price);
	}

	@Override
	public final String getInputQtyHint(Context context) {
		return context.getString(R.string.input_sale_qty);
	}

	@Override
	public final String getCurrentQtyLabel(Context context) {
		return context.getString(R.string.current_qty);
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.preorder_multiselection_title);
	}

	@Override
	public final String getAmountLabel(Context context) {
		return context.getString(R.string.amount);
	}

	@Override
	public final String getPriceDialogLabel(Context context) {
		return context.getString(R.string.sales_dialog_price_label);
	}
}
