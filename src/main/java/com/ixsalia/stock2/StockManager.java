/*
 * Keeps per-warehouse stock rows of the current shop. Search, count and barcode readers build raw
 * SQL over T_STOCK joined to T_PRODUCT, plus unit strings and warehouses, and writers stage values
 * with putValue before the inherited save or update. loadStock caches one product-and-warehouse
 * row in stockPrice, stockQuantity and stockExists. saveStockChange reads that cache to choose
 * between inserting a row and updating it with a recomputed price, so loadStock must run first for
 * the same product and warehouse. canDeduct may reload the cache, and loadAverageCost fills
 * avgPrice and totalQuantity from sums over rows.
 */
package com.ixsalia.stock2;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class StockManager extends StockTable {

	double stockPrice = 0; // 实际存储价格
	double stockQuantity = 0;
	/**
	 * Set only by loadStock. When false, saveStockChange inserts a new row instead of updating
	 * one.
	 */
	private boolean stockExists = false;
	private boolean loaded = false;

	private long currentProductId = 0;

	double avgPrice = 0; // 平均价格
	double totalQuantity = 0; // 统一产品,跨仓库的总库存量

	public StockManager(Context context) {
		super(context, (byte) 0);
	}

	public StockManager(Context context, byte variant) {
		super(context);
	}

	/**
	 * Opens a short-lived ProductManager, reads the product's stored stock price and closes it.
	 * saveStockChange uses this value when no price is supplied or the cached price is about zero.
	 */
	private static double calcAverageCost(long productId) {
		ProductManager productManager = new ProductManager(context);
		double price = productManager.getStockPrice(productId);
		productManager.close();
		return price;
	}

	/**
	 * Counts active stock rows of active-status products whose name, description, barcode or sText
	 * contain searchText. A warehouseId or typeIDs of "0" turns off that filter.
	 */
	public final int countStock(String searchText, String warehouseId, String typeIDs, boolean isAcceptNoneStock) {
		String sql = "";
		final String shopId = getShopId();
		sql += "SELECT COUNT([T_PRODUCT].[_id]) as count From [T_STOCK] ";
		sql += " Inner JOIN [T_PRODUCT] ";
		sql += " ON [T_PRODUCT].[_id] = [T_STOCK].[nProductID] ";
		sql += " AND [T_PRODUCT].[nProductStatus] <> 600003 ";

		final ArrayList<String> args = new ArrayList<String>();
		// Placeholders are bound in text order, so the warehouse argument must be added before the
		// four LIKE arguments appended later.
		if (!warehouseId.equals("0")) {
			sql += " AND [T_STOCK].[nWarehouseID] = ?";
			args.add(warehouseId);
		}

		sql += " where [T_STOCK].[nShopID] = ";
		sql += shopId;

		// Type ids are gathered from active T_STRING rows whose sFieldValue starts with typeIDs or
		// whose _id equals it, and are joined as "a,b,c". When nothing matches, the IN list is
		// empty and SQLite counts no rows.
		if (!typeIDs.equals("0")) {
			String productTypePattern = "SELECT [T_STRING].[_id] as _id FROM [T_STRING]" + " where ([T_STRING].[sFieldValue] like ? or [T_STRING].[_id] = ?)" + " AND (nShopID = " + shopId + " Or nShopID is null) AND sIsActive='Y'";
			final Cursor c = database.rawQuery(productTypePattern, new String[] { typeIDs + "%", typeIDs });
			String productTypeIDs = "";
			while (c.moveToNext()) {
				if (!c.isFirst()) {
					productTypeIDs += ",";
				}
				productTypeIDs += c.getString(c.getColumnIndex("_id"));
			}

			c.close();
			sql += " AND [T_PRODUCT].[nProductType] in (" + productTypeIDs + ") ";
		}

		sql += " AND [T_STOCK].[sIsActive] = 'Y'";

		final String pattern = " AND ([T_PRODUCT].[sProductName] like ? or " + " [T_PRODUCT].[sProductDescription] like ? " + " Or [T_PRODUCT].[sBarcode] like ? " + " Or [T_PRODUCT].[sText] like ?) ";
		sql += pattern;

		if (isAcceptNoneStock == false) {
			sql += " AND [T_STOCK].[nQuantity] > 0";
		}

		// For example, searchText "ab" binds "%ab%" to all four LIKE placeholders.
		final String likeString = "%" + searchText + "%";
		args.add(likeString);
		args.add(likeString);
		args.add(likeString);
		args.add(likeString);
		final Cursor c = database.rawQuery(sql, args.toArray(new String[args.size()]));
		c.moveToFirst();
		int i = c.getInt(c.getColumnIndex("count"));
		c.close();
		return i;
	}

	public final Cursor queryByProduct(long productId) {
		selectProductStock(productId + "");
		return query();
	}

	/**
	 * Returns one page of stock rows with the unit name in the chosen language, using the same
	 * filters as countStock so the count and the pages agree.
	 */
	public final Cursor queryStockList(String searchText, String typeIDs, String warehouseId, int limitIndex, int limitOffset, int orderBy, boolean isAcceptNoneStock) {

		final String shopId = getShopId();
		final AppPreferences appPreferences = new AppPreferences(context);
		final String chooseLanguage = appPreferences.getDefaultLanguage();
		appPreferences.clearCachedPrefs();

		String sql = "";
		sql += "SELECT  [T_PRODUCT].[_id] as _id, [T_PRODUCT].[sProductName] as sProductName, [T_PRODUCT].[fBuyPrice] as fBuyPrice, [T_PRODUCT].[fSalePrice] as fSalePrice, [T_PRODUCT].[nProductUnit] as nProductUnit, ifnull([T_STOCK].[nQuantity], 0) as nQuantity, [T_PRODUCT].[sText] as sText, ";
		sql += " [T_WAREHOUSE].[_id] as sWarehouseID, ";
		sql += " [T_WAREHOUSE].[sName] as sWarehouseName, ";
		sql += " [T_STRING].[sFieldName] sFieldName ";
		sql += " From [T_STOCK] ";
		sql += " Inner JOIN [T_PRODUCT] ";
		sql += " ON [T_PRODUCT].[_id] = [T_STOCK].[nProductID] ";
		sql += " And [T_STOCK].[sIsActive] = 'Y' ";

		final ArrayList<String> args = new ArrayList<String>();
		if (!warehouseId.equals("0")) {
			sql += " AND [T_STOCK].[nWarehouseID] = ?";
			args.add(warehouseId);
		}

		sql += " Left Join [T_STRING] ";
		sql += " On [T_STRING].[_id] = [T_PRODUCT].[nProductUnit] ";
		sql += " And ([T_STRING].[sIsActive] = 'Y' Or [T_STRING].[sIsActive] is null) ";
		sql += " And ([T_STRING].sText = '" + chooseLanguage + "' Or [T_STRING].sText is null Or [T_STRING].sText = '') ";
		sql += " And ([T_STRING].[nShopID] is null Or [T_STRING].[nShopID] = '" + shopId + "') ";
		sql += " Left Join [T_WAREHOUSE] ";
		// The warehouse columns come from the warehouse whose id equals the argument, not from
		// each stock row. This argument is always bound, between the two optional warehouse
		// arguments.
		sql += " On [T_WAREHOUSE].[_id] = ?";
		args.add(warehouseId);

		sql += " where [T_STOCK].[nShopID] = ";
		sql += shopId;

		if (!typeIDs.equals("0")) {
			String productTypePattern = "SELECT [T_STRING].[_id] as _id FROM [T_STRING]" + " where ([T_STRING].[sFieldValue] like ? or [T_STRING].[_id] = ?)" + " AND (nShopID = " + shopId + " Or nShopID is null) AND sIsActive='Y'";
			final Cursor c = database.rawQuery(productTypePattern, new String[] { typeIDs + "%", typeIDs });
			String productTypeIDs = "";
			while (c.moveToNext()) {
				if (!c.isFirst()) {
					productTypeIDs += ",";
				}
				productTypeIDs += c.getString(c.getColumnIndex("_id"));
			}

			c.close();
			sql += " AND [T_PRODUCT].[nProductType] in (" + productTypeIDs + ") ";
		}

		// This second optional warehouse filter adds a third warehouse argument, so with a
		// warehouse chosen the bound order is warehouse, warehouse, warehouse, then four LIKE
		// patterns.
		if (!warehouseId.equals("0")) {
			sql += " AND [T_STOCK].[nWarehouseID] = ?";
			args.add(warehouseId);
		}

		sql += " AND [T_STOCK].[sIsActive] = 'Y'";

		if (isAcceptNoneStock == false) {
			sql += " AND [T_STOCK].[nQuantity] > 0";
		}

		sql += " AND [T_PRODUCT].[nProductStatus] <> 600003";

		final String pattern = " AND ([T_PRODUCT].[sProductName] like ? or " + " [T_PRODUCT].[sProductDescription] like ? " + " Or [T_PRODUCT].[sBarcode] like ? " + " Or [T_PRODUCT].[sText] like ?) ";
		sql += pattern;

		switch (orderBy) {
		case 1:
			sql += " ORDER BY [T_PRODUCT].[sText] asc";
			break;
		case 2:
			sql += " ORDER BY [T_PRODUCT].[sText] desc";
			break;
		case 3:
			sql += " ORDER BY [T_STOCK].[nQuantity] asc";
			break;
		case 4:
			sql += " ORDER BY [T_STOCK].[nQuantity] desc";
			break;
		}
		// SQLite reads "LIMIT a, b" as offset a, count b. With limitIndex 20 and limitOffset 10,
		// rows 21 to 30 come back. An orderBy outside 1 to 4 adds no ORDER BY.
		sql += " LIMIT " + limitIndex + ", " + limitOffset + " ";

		final String likeString = "%" + searchText + "%";
		args.add(likeString);
		args.add(likeString);
		args.add(likeString);
		args.add(likeString);
		return database.rawQuery(sql, args.toArray(new String[args.size()]));
	}

	/**
	 * Matches the barcode exactly, with arguments bound as the optional warehouse id, then the
	 * barcode. Warehouse columns come from each stock row's own warehouse in the same shop.
	 */
	public final Cursor queryByBarcode(String barcode, String wareHouseId, boolean isAcceptNoneStock) {
		String sql = "";
		sql += "SELECT [T_PRODUCT].[_id] as _id, ";
		sql += "[T_PRODUCT].[sProductName] as sProductName, ";
		sql += "[T_PRODUCT].[fBuyPrice] as fBuyPrice, ";
		sql += "[T_PRODUCT].[fSalePrice] as fSalePrice, ";
		sql += " [T_STOCK].[nQuantity] as nQuantity,  [T_PRODUCT].[sText] as sText, [T_PRODUCT].[nProductUnit] as nProductUnit, ";
		sql += "[T_WAREHOUSE].[_id] as sWarehouseID, ";
		sql += "[T_WAREHOUSE].[sName] as sWarehouseName ";
		sql += " From [T_STOCK] ";
		sql += " Inner Join [T_PRODUCT]";
		sql += " ON [T_PRODUCT].[_id] = [T_STOCK].[nProductID] ";
		sql += " AND [T_PRODUCT].[nProductStatus] <> 600003 ";
		sql += " Left Join [T_WAREHOUSE]";
		sql += " ON [T_WAREHOUSE].[_id] = [T_STOCK].[nWarehouseID]";
		sql += " AND [T_STOCK].[nShopID] = [T_WAREHOUSE].[nShopID]";
		sql += " Where [T_STOCK].[nShopID] = " + getShopId();

		final ArrayList<String> args = new ArrayList<String>();
		if (!wareHouseId.equals("0")) {
			sql += " AND [T_WAREHOUSE].[_id] = ?";
			args.add(wareHouseId);
		}

		sql += " AND [T_PRODUCT].[sBarcode] = ?";

		sql += " And [T_STOCK].[sIsActive] = 'Y'";

		if (isAcceptNoneStock == false) {
			sql += " AND [T_STOCK].[nQuantity] > 0";
		}
		args.add(String.valueOf(barcode));
		return database.rawQuery(sql, args.toArray(new String[args.size()]));
	}


	/**
	 * direction scales quantity, for example +1 to add and -1 to remove. When bChangeStock is
	 * false the quantity is kept and only the price may change.
	 */
	public final boolean saveStockChange(long productId, long warehouseId, double quantity, double price, int direction, long unitId, boolean isPriceSet, boolean bChangeStock, boolean autoCalcPrice) {

		boolean ok = false;
		if (!stockExists) {
			long oldID = 0;
			try {
				oldID = Long.parseLong(getShopId());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The new key is shop id + product id + warehouse id, with shop id taken as 0 if it is
			// not numeric. Shop 5, product 100 and warehouse 2 give 107.
			oldID += productId + warehouseId;

			double price2 = calcAverageCost(productId);
			if (isPriceSet) {
				price2 = price;
			}
			// A sum that another row already holds as its id gets a new key instead.
			final Cursor taken = database.rawQuery("select 1 from T_STOCK where _id=?", new String[] { oldID + "" });
			putValue("_id", taken.moveToFirst() ? null : oldID + "");
			taken.close();
			putValue("nProductID", productId + "");
			putValue("nWarehouseID", warehouseId + "");
			// Quantity and amount carry the sign of direction. Removing 3 at price 4 stores -3 and
			// -12.
			putValue("nQuantity", direction * quantity + "");
			putValue("nProductUnit", unitId + "");
			putValue("fStockPrice", price2 + "");
			putValue("fStockAmount", price2 * direction * quantity + "");
			putValue("nDateTime", System.currentTimeMillis()+"");
			putValue("sIsActive", "Y");
			ok = super.save();
		} else {
			// canDeduct may reload the cache, so the old price and stock below are read after it.
			if (!canDeduct(productId, warehouseId, quantity, direction)) {
				return false;
			}
			double oldPrice = this.stockPrice;
			double oldStock = this.stockQuantity;
			// When the stored price is below 0.001 (zero or negative) and stock is being removed,
			// the product's price from calcAverageCost stands in as the old price.
			if (oldPrice - 0 < 0.001 && direction == -1) {
				oldPrice = calcAverageCost(productId);

			}
			double nprice2 = oldPrice;

			double nQuantity = oldStock;
			if (bChangeStock) {
				nQuantity = oldStock + direction * quantity;
			}
			// This near-zero test also keeps the weighted average from dividing by zero. For a
			// price-only change on empty stock, the price moves by direction * price, so 10 with
			// +1 and 2 gives 12.
			if (Math.abs(nQuantity) < 0.001) {
				if (!bChangeStock)
					nprice2 += direction * price;
			} else {
				if (autoCalcPrice) {
					// Weighted average: old price 10 on 4 units plus 6 units at 15 gives (40 + 90)
					// / 10 = 13, and an amount of 130.
					nprice2 = (oldPrice * oldStock + direction * quantity * price) / nQuantity;
				}
			}

			putValue("_id", null);
			putValue("nWarehouseID", null);
			putValue("nQuantity", nQuantity+"");
			putValue("fStockPrice", nprice2+"");
			putValue("fStockAmount", nprice2 * nQuantity+"");
			targetActiveStock(productId, warehouseId);
			ok = super.update();
		}
		return ok;
	}

	/**
	 * With negative stock allowed in preferences, this returns true without reading the table.
	 * Otherwise it calls loadStock, which overwrites the cached price, quantity and existence
	 * flag.
	 */
	public final boolean canDeduct(long productId, long warehouseId, double quantity, int direction) {
		AppPreferences appPreferences = new AppPreferences(context);
		boolean jsonCommodityInforma = appPreferences.isAllowMinusStock();
		appPreferences.clearCachedPrefs();
		if (!jsonCommodityInforma) {
			loadStock(productId, warehouseId);
			// The small tolerance absorbs floating-point error. Stock 2 minus 2 gives 0 and
			// passes, while stock 2 minus 2.5 gives -0.5 and fails.
			if (stockQuantity + direction * quantity >= -0.0000001) {
				return true; // can be deducted
			} else {
				return false;
			}
		}
		return true;
	}

	public final boolean updateProductName(String productId, String productName) {
		putValue("sProductName", productName);
		targetActiveProductStock(productId);
		return super.update();
	}

	public final boolean updateProductUnitAndName(String productId, String unitId, String productName) {
		putValue("nProductUnit", unitId);
		putValue("sProductName", productName);
		targetActiveProductStock(productId);
		return super.update();
	}

	/**
	 * Returns null when the built SQL fails to run, so callers must check for null.
	 */
	public final Cursor queryWithJson(String sql, long warehouseId, JSONObject jsonObject, String externalFilter) {
		sql = buildSearchQuery(sql, warehouseId, jsonObject, externalFilter);
		Cursor c = null;
		try {
			c = database.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	public final boolean deactivateById(long psId) {
		targetActiveProductStock(psId + "");
		putValue("sIsActive", inactiveFlag);
		status = 10000;
		return super.update();
	}

	// True when the shop has exactly one active warehouse
	public final boolean hasSingleWarehouse() {
		String sql = "select count(*) from t_warehouse where nshopid=? and sIsActive='Y'";
		Cursor c = database.rawQuery(sql, new String[] { getShopId() });
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count == 1;
	}

	public final boolean updateProductUnit(String productId, String unitId) {
		putValue("nProductUnit", unitId);
		targetActiveProductStock(productId);
		return super.update();
	}

	/**
	 * Cross-joins every active warehouse of the shop with the product, then left-joins stock, so a
	 * warehouse without a stock row still gives an entry. Values are rounded to the decimals set
	 * in preferences.
	 */
	public final ArrayList<HashMap<String, String>> queryWarehouseStocks(long productId) {
		ArrayList<HashMap<String, String>> stocksList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item;
		AppPreferences appPreferences = new AppPreferences(context);
		int decimals = appPreferences.getDecimalPointSetting();
		appPreferences.clearCachedPrefs();
		String sql = "select t_stock._id,productid,warehouse_id,sproductName,sName,round(nQuantity," + decimals + ") nQuantity, round(fStockPrice," + decimals
				+ ") fStockPrice,fstockamount from (select t_warehouse._id warehouse_id,t_warehouse.sname, t_product._id productid from t_warehouse,t_product where t_warehouse.nshopid=? and sIsActive='Y' and t_product.nshopid=? and t_product._id=?) w left join t_stock on t_stock.nWarehouseID=w.warehouse_id and t_stock.nproductid=w.productid ";
		Cursor c = database.rawQuery(sql, new String[] { getShopId(), getShopId(), productId + "" });
		while (c.moveToNext()) {
			item = new HashMap<String, String>();
			item.put("warehouse_id", c.getString(c.getColumnIndex("warehouse_id")));
			item.put("sWarehouseName", c.getString(c.getColumnIndex("sname")));
			String stockStr = c.getString(c.getColumnIndex("nQuantity"));
			// A warehouse without a stock row yields null here and is reported as "0".
			if (stockStr == null || "".equals(stockStr)) {
				stockStr = "0";
			}
			item.put("dStock", stockStr);
			item.put("dStock_old", stockStr);
			String priceStr = c.getString(c.getColumnIndex("fStockPrice"));
			if (priceStr == null || "".equals(priceStr)) {
				priceStr = "0";
			}
			item.put("dPrice", priceStr);
			item.put("dPrice_old", priceStr);
			stocksList.add(item);
		}
		c.close();

		return stocksList;
	}

	// Reads the stock row of a product in a warehouse into stockPrice / stockQuantity
	public final void loadStock(long productId, long warehouseId) {
		// setColumns(null) clears the aggregate column list that loadAverageCost sets, which has
		// no fStockPrice column. When no row is found, the cache is reset to zero and stockExists
		// to false, so the next saveStockChange inserts.
		currentProductId = productId;
		setColumns(null);
		selectStock(productId, warehouseId);
		final Cursor c = super.query();
		if (c.moveToFirst()) {
			stockPrice = c.getDouble(c.getColumnIndex("fStockPrice"));
			stockQuantity = c.getDouble(c.getColumnIndex("nQuantity"));
			stockExists = true;
		} else {
			stockPrice = 0;
			stockQuantity = 0;
			stockExists = false;
		}
		c.close();
	}

	/**
	 * Sums over all stock rows picked by selectProductStock; always returns true.
	 */
	public final boolean loadAverageCost(String productIds) {
		avgPrice = 0;
		totalQuantity = 0;
		// Rows of 4 at 10 and 6 at 15 sum to 130 over 10 units, so avgPrice is 13.
		setColumns("sum(nQuantity*fStockPrice) as fSumStockAmount,sum(nQuantity) as nQuantity");
		selectProductStock(productIds);
		Cursor c = super.query();
		if (c.moveToFirst()) {
			double totalAmount = c.getDouble(c.getColumnIndex("fSumStockAmount"));
			totalQuantity = c.getDouble(c.getColumnIndex("nQuantity"));
			// With a total quantity of zero, including no rows, avgPrice stays 0.
			if (totalQuantity != 0) {
				avgPrice = totalAmount / totalQuantity;
			}
		}
		c.close();
		return true;

	}

	@Override
	public final boolean save() {
		return super.save();
	}

}
