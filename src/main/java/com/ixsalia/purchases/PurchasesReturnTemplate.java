/*
 * Supplies the purchase-return settings and stock queries to the shared multi-selection handler:
 * type code 100016, stock direction 300002, and fBuyPrice as the price column. A single instance
 * is built by getInstance and dropped by release. It holds one long-lived StockManager for paged
 * list queries. Counting, barcode lookup, item creation, saving and price lookup open their own
 * helpers and close them before returning. Each stock query reads the allow-minus-stock preference
 * right before running, so a change to that setting applies to the next query.
 */
package com.ixsalia.purchases;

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
import com.ixsalia.warehouse.query.WarehouseDao;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * transacType, stockDirection, the key fields, items, selectionItems, lastInsertedId and instance
 * are inherited from MultiSelectionHandler and set here for purchase returns.
 */
public final class PurchasesReturnTemplate extends MultiSelectionHandler {
	/**
	 * Opened in the constructor and used only by queryItems; release closes it.
	 */
	protected StockManager dbHelper = null;  
	
	/**
	 * The constructor is private, so getInstance is the only way to build one. Both displayQtyKey
	 * and qtyDisplayKey point to the same sDisplayQty key.
	 */
	private PurchasesReturnTemplate(Context context){
		transacType = "100016";
		stockDirection = "300002";
		searchHistoryKey = "sPurchasesReturnHistoryKey";
		priceFormatKey = "sFormatBuyPrice";
		displayQtyKey = "sDisplayQty";
		qtyDisplayKey = "sDisplayQty";
		priceKey = "fBuyPrice";
		items = new ArrayList<HashMap<String, Object>>();
		selectionItems = new SelectionItemList();
		dbHelper = new StockManager(context);
	}
		
	// single instance 
	public static MultiSelectionHandler getInstance(Context context){
		// The context of the first call builds the kept StockManager. Later calls ignore their
		// context until release sets instance back to null.
		if(instance==null){
			instance = new PurchasesReturnTemplate(context);
		}
		return instance;
	}
	
	@Override
	final protected int countItems(Context context, String productName, String catID, final String transacTypeCode) {
		AppPreferences pos = new AppPreferences(context);
		// The preference is read fresh on each count, then its cache is cleared, so the next call
		// reads it again.
		boolean hasLessStock = pos.isAllowMinusStock();
		pos.clearCachedPrefs();
		StockManager db = new StockManager(context);
		int count = db.countStock(productName, catID, transacTypeCode, hasLessStock);
		db.close();
		return count;	
	}

	@Override
	public final Cursor queryItems(Context context, String productName, String catID, final String transacTypeCode, int fetchSize, int offset, int fetchCount){
		AppPreferences pos = new AppPreferences(context);
		boolean hasLessStock = pos.isAllowMinusStock();
		pos.clearCachedPrefs();
		return dbHelper.queryStockList(productName, transacTypeCode, catID, fetchSize, offset, fetchCount, hasLessStock);
	}

	@Override
	public final String getPriceLabel(Context context) {
		return context.getString(R.string.purchases_return_price);
	}
	
	@Override
	public final HashMap<String, Object> findItem(Context context, String barcode, String sProductName){
		AppPreferences pos = new AppPreferences(context);
		boolean hasLessStock = pos.isAllowMinusStock();
		pos.clearCachedPrefs();
		StockManager db = new StockManager(context);
		Cursor cursor = db.queryByBarcode(barcode, sProductName, hasLessStock);
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (cursor!=null && cursor.getCount()!=0 ){
			cursor.moveToFirst();
			map = cursorToMap(context, cursor); 
		}
		if(cursor!=null){
		cursor.close();
		}
		db.close();
		return map;
	}
	
	@Override
	public final HashMap<String, Object> createItem(Context context, String productName, String productType, String nWarehouse, 
			String salePrice, String dProductPrice, String dProductQty, String sQuantity, String dProductUnit){
		HashMap<String, Object> map = new HashMap<String, Object>();
		ProductStockOperation db = new ProductStockOperation(context);
		// The current time in milliseconds, as text, serves as _id, as nProductID and as the
		// identifier key in the returned map.
		long detailID = System.currentTimeMillis();
		String sProductId = new StringBuilder().append(detailID).toString();
		db.putValue("_id", sProductId);
		db.putValue("nProductID", sProductId);
		db.putValue("sProductName", productName);
		// A product type of "0" means none, so the column is left unset.
		if(!productType.equals("0")){
			db.putValue("nProductType", productType);
		}
		String nProductStatus = "600001";
		db.putValue("nProductStatus", nProductStatus);
		db.putValue("nStockQty", sQuantity);
		db.putValue("nProductUnit", dProductUnit);
		db.putValue("fStockPrice", dProductPrice);
		db.putValue("fBuyPrice", dProductPrice);
		db.putValue("fSalePrice", salePrice);
		String nProductCurrency = "200001";
		db.putValue("nCurrency", nProductCurrency);
		db.putValue("nWarehouseID", nWarehouse);
		db.putValue("sText", PinyinUtils.toPinyin(context, productName));
		boolean success = db.createStockOrder();
		// lastInsertedId is read from the helper whether or not the insert succeeded.
		lastInsertedId = db.getValue("_id");
		db.close();
		if(success){
			WarehouseDao db1 = new WarehouseDao(context);
			String warehouseName = db1.getNameById(Long.parseLong(nWarehouse));
			db1.close();
			double douProductPrice = Double.parseDouble(dProductPrice);
			double douProductCount = Double.parseDouble(dProductQty);
			// The amount uses dProductQty, not sQuantity. For example, price "2.5" and quantity
			// "4" give 10.0, stored as the text "10.0".
			double subTotalPrice = douProductPrice*douProductCount;
			map.put("fAmount", new StringBuilder().append(subTotalPrice).toString());
			map.put("nProductID", sProductId);
			map.put("sProductName", productName);
			map.put("fBuyPrice", dProductPrice);
			map.put("fSalePrice", salePrice);
			map.put("nQuantity", sQuantity);
			map.put("fPrice", dProductPrice);
			map.put("nProductQty", dProductQty);
			map.put("nProductUnit", dProductUnit);
			map.put("nWarehouseID", nWarehouse);
			map.put("nProductTransacType", transacType);
			map.put("nStockDirection", stockDirection);
			map.put("sWarehouseName", warehouseName);
			map.put("sIdentifier", new ProductIdentifier(sProductId, nWarehouse));
		}else{
			// A failed insert returns null, so callers must check for null, unlike findItem, which
			// returns an empty map.
			map = null;
		}
		return map;
	}
	
	@Override
	public final void release() {
		dbHelper.close();
		instance = null;
	}
	
	@Override
	public final boolean saveItems(Context context, ArrayList<HashMap<String, Object>> items) {
		SalesOrderDoc db1 = new SalesOrderDoc(context);
		boolean success = db1.saveOrder(items);
		db1.close();
		return success;
	}

	@Override
	public final boolean updatePrice(Context context, HashMap<String, Object> record, final long nmemberID) {
		SalesOrderDoc db = new SalesOrderDoc(context);
		String oriPrice = (String)record.get("fPrice");
		String latestPrice = SalesOrderDoc.resolveLastPrice(oriPrice, Long.parseLong((String)record.get("nProductID")), nmemberID);
		db.close();
		record.put("fPrice", latestPrice);
		return (latestPrice.equals(oriPrice))? false : true;
	}

	/**
	 * The label getters from here down only map each slot of the shared selection screen to a
	 * string resource. The stock and current quantity labels use general resources, while the
	 * price and hint labels use purchase-return ones.
	 */
	@Override
	public final String getStockQtyLabel(Context context) {
		return context.getString(R.string.stock_qty);
	}

	@Override
	public final String getInputPriceHint(Context context) {
		return context.getString(R.string.input_purchases_return_price);
	}

	@Override
	public final String getInputQtyHint(Context context) {
		return context.getString(R.string.input_purchases_return_qty);
	}

	@Override
	public final String getCurrentQtyLabel(Context context) {
		return context.getString(R.string.current_qty);
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.title_purchases_return);
	}

	@Override
	public final String getAmountLabel(Context context) {
		return context.getString(R.string.amount);
	}

	@Override
	public final String getPriceDialogLabel(Context context) {
		return context.getString(R.string.purchases_return_dialog_price_label);
	}
}
