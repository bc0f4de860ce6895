/*
 * Supplies the sale flavour of the multi-selection product picker, as a lazily created shared
 * handler. It lists stock rows through StockManager, looks items up by barcode, and creates new
 * products on the fly. Sold lines are saved through SalesOrderDoc. Listing, counting and barcode
 * lookup first read the allow-minus-stock preference, so items with no stock are included or left
 * out to match it. The constructor fills the inherited keys and codes that tag every created row.
 * The screen's labels and hints come from sale string resources.
 */
package com.ixsalia.sales;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiSelectionHandler;
import com.ixsalia.modules.multiselection.ProductIdentifier;
import com.ixsalia.modules.multiselection.SelectionItemList;
import com.ixsalia.product.order.ProductStockOperation;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.stock2.StockManager;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.pinyin.PinyinUtils;
import com.ixsalia.util.CommonUtil2;
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

public final class SaleItemType extends MultiSelectionHandler {
	/**
	 * Long-lived DAO used only by queryItems; release() closes it.
	 */
	protected StockManager salesDao = null;
	
	/**
	 * Private so that instances come only from getInstance; the inherited lists start empty for
	 * each new handler.
	 */
	private SaleItemType(Context context) {
		transacType = "100001";
		stockDirection = "300002";
		searchHistoryKey = "sSalesSearchHistoryKey";
		priceFormatKey = "sFormatSalePrice";
		displayQtyKey = "sDisplayQty";
		qtyDisplayKey = "sDisplayQty";
		priceKey = "fSalePrice";
		items = new ArrayList<HashMap<String, Object>>();
		selectionItems = new SelectionItemList();
		salesDao = new StockManager(context);
	}
	
	/**
	 * instance is not declared here, so it is the static field inherited from the base handler. A
	 * value already left there is returned as is, whatever its type. release() must clear it
	 * before a fresh SaleItemType is built.
	 */
	public static MultiSelectionHandler getInstance(Context context) {
		if (instance == null) {
			instance = new SaleItemType(context);
		}
		return instance;
	}

	@Override
	protected final int countItems(Context context, String keyword, String sWarehouseID, String categoryFilter) {
		// The flag is read once and the preference cache is cleared straight away, so the next
		// call rereads the setting.
		AppPreferences appPrefs = new AppPreferences(context);
		boolean allowMinusStock = appPrefs.isAllowMinusStock();
		appPrefs.clearCachedPrefs();
		
		// Counting opens and closes its own StockManager instead of using salesDao.
		StockManager stockManager = new StockManager(context);
		int rvData = stockManager.countStock(keyword, sWarehouseID, categoryFilter, allowMinusStock);
		stockManager.close();

		return rvData;
	}

	@Override
	public final Cursor queryItems(Context context, String keyword, String sWarehouseID,
			String categoryFilter, int limitStartIndex, int displayItemCount, int queryMinOffset) {
		AppPreferences appPrefs = new AppPreferences(context);
		boolean allowMinusStock = appPrefs.isAllowMinusStock();
		appPrefs.clearCachedPrefs();
		
		// Uses the shared salesDao. The returned Cursor stays open, so the caller must close it.
		return salesDao.queryStockList(keyword, categoryFilter, sWarehouseID, limitStartIndex, displayItemCount, queryMinOffset, allowMinusStock);
	}
	
	@Override
	public final String getPriceLabel(Context context) {
		return context.getString(R.string.sale_price);
	}

	@Override
	public final HashMap<String, Object> findItem(Context context, String barcode, String sWarehouseID) {
		AppPreferences appPrefs = new AppPreferences(context);
		boolean allowMinusStock = appPrefs.isAllowMinusStock();
		appPrefs.clearCachedPrefs();
		
		StockManager stockManager = new StockManager(context);
		Cursor cursor = stockManager.queryByBarcode(barcode, sWarehouseID, allowMinusStock);

		// When no row matches, or the cursor is null, the result is an empty map, never null.
		HashMap<String, Object> itemDetail = new HashMap<String, Object>();
		if (cursor != null && cursor.getCount() != 0) {
			// Only the first matching row is mapped; any further rows are ignored.
			cursor.moveToFirst();
			itemDetail = this.cursorToMap(context, cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		stockManager.close();
		return itemDetail;
	}

	@Override
	public final HashMap<String, Object> createItem(Context context, String productName, String productType, String sWarehouseID,
			String sStockSale, String sStockPrice, String productQty, String sStockQty, String productUnit) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		ProductStockOperation productStockOperation = new ProductStockOperation(context);
		
		// The ID is the current millisecond count written in decimal. For example, 12345 becomes
		// "12345", which is used both as _id and as nProductID.
		String productID = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
		
		productStockOperation.putValue("_id", productID);
		productStockOperation.putValue("nProductID", productID);
		productStockOperation.putValue("sProductName", productName);
		// A type of "0" leaves nProductType unset. Any other value is stored.
		if (!productType.equals("0")) {
			productStockOperation.putValue("nProductType", productType);
		}
		productStockOperation.putValue("nProductStatus", "600001");
		productStockOperation.putValue("nStockQty", sStockQty);
		productStockOperation.putValue("nProductUnit", productUnit);
		productStockOperation.putValue("fStockPrice", sStockPrice);
		productStockOperation.putValue("fBuyPrice", sStockPrice);
		productStockOperation.putValue("fSalePrice", sStockSale);
		productStockOperation.putValue("nCurrency", "200001");
		productStockOperation.putValue("nWarehouseID", sWarehouseID);
		productStockOperation.putValue("sText", PinyinUtils.toPinyin(context, productName));
		
		boolean createSuccess = productStockOperation.createStockOrder();
		
		// lastInsertedId is set even when the insert failed.
		lastInsertedId = productStockOperation.getValue("_id");
		productStockOperation.close();
		
		if (createSuccess) {
			WarehouseDao dbHelper = new WarehouseDao(context);
			// sWarehouseID, sStockSale and productQty must be numeric strings. Otherwise the parse
			// calls below throw.
			String warehouseName = dbHelper.getNameById(Long.parseLong(sWarehouseID));
			dbHelper.close();
			
			// The line amount is sale price times the quantity being sold. For example, "2.5" and
			// "4" give 10.0, which is stored as the string "10.0".
			double dblAmount = Double.parseDouble(sStockSale) * Double.parseDouble(productQty);
			map.put("fAmount", dblAmount + "");
			map.put("nProductID", productID);
			map.put("sProductName", productName);
			map.put("fBuyPrice", sStockPrice);
			map.put("fSalePrice", sStockSale);
			// nQuantity holds the stock quantity entered for the new product, while nProductQty
			// holds the quantity on this order line.
			map.put("nQuantity", sStockQty);
			map.put("fPrice", sStockSale);
			map.put("nProductQty", productQty);
			map.put("nProductUnit", productUnit);
			map.put("nWarehouseID", sWarehouseID);
			map.put("nProductTransacType", transacType);
			map.put("nStockDirection", stockDirection);
			
			map.put("sWarehouseName", warehouseName);
			// The identifier pairs the product with its warehouse, so the same product in two
			// warehouses counts as two selections.
			map.put("sIdentifier", new ProductIdentifier(productID, sWarehouseID));
		} else {
			// A failed insert makes the method return null, unlike findItem, which returns an
			// empty map.
			map = null;
		}
		return map;
	}

	@Override
	public final void release() {
		salesDao.close();
		instance = null;
	}

	@Override
	public final boolean saveItems(final Context context, final ArrayList<HashMap<String, Object>> items) {
		// Each save uses a fresh SalesOrderDoc that is released right after. The result is
		// whatever saveOrder reports.
		SalesOrderDoc salesOrderDoc = new SalesOrderDoc(context);
		boolean success = salesOrderDoc.saveOrder(items);
		salesOrderDoc.release();
		return success;
	}

	@Override
	public final boolean updatePrice(Context context, HashMap<String, Object> itemDetail,
			long userID) {
		SalesOrderDoc salesOrderDoc = new SalesOrderDoc(context);
		String oldPrice = (String) itemDetail.get("fPrice");
		// resolveLastPrice works from the current price, the product ID and the user ID.
		// nProductID must be a numeric string.
		String price = SalesOrderDoc.resolveLastPrice(oldPrice, Long.parseLong((String) itemDetail.get("nProductID")), userID);
		salesOrderDoc.release();
		
		itemDetail.put("fPrice", price);
		// The formatted price is refreshed together with fPrice so the two stay in step.
		itemDetail.put("sFormatPrice", CommonUtil2.formatNumber(context, price, true));
		
		// Returns true only when the resolved price differs from the price the item had before.
		return !price.equals(oldPrice);
	}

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
		return context.getString(R.string.title_sale);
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
