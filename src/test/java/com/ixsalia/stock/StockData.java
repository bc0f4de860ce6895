/*
 * Seeds rows straight into the app's writable SQLite database and reads results back for
 * assertions. Every seeded row points at the fixed shop and user ids, and stock rows also point at
 * a warehouse. Queries bind each argument as its String.valueOf text. They either return the first
 * column of the first row as a double or render every row as "column=value" text.
 */
package com.ixsalia.stock;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.RunApp;
import com.ixsalia.db.IxsaliaDbHelper;

/** Rows of the demo shop that the stock tests start from, and reads of where the jobs land. */
public final class StockData {
	static final long SHOP = 1338293749842L;
	static final long USER = 1338293749883L;
	/**
	 * The tests expect this warehouse to appear as 默认仓库 in the stock screens.
	 */
	static final long DEFAULT_WAREHOUSE = 1338293749900L;

	private StockData() {
	}

	public static SQLiteDatabase db() {
		return IxsaliaDbHelper.getInstance(RunApp.app()).getWritableDatabase();
	}

	static long product(long id, String name, double salePrice) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("nShopID", SHOP);
		v.put("nUserID", USER);
		v.put("sProductName", name);
		v.put("fSalePrice", salePrice);
		// The buy and stock prices are half the sale price, so a sale price of 5 gives 2.5.
		v.put("fBuyPrice", salePrice / 2);
		v.put("nProductStatus", 600001);
		v.put("nProductType", 500000);
		v.put("nProductUnit", 400001);
		// The barcode is "69" followed by the id, so product 11 scans as "6911".
		v.put("sBarcode", "69" + id);
		v.put("fStockPrice", salePrice / 2);
		// insertOrThrow throws on a duplicate _id, so each product id can be seeded only once per
		// database.
		return db().insertOrThrow("T_PRODUCT", null, v);
	}

	static long warehouse(long id, String name) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("nShopID", SHOP);
		v.put("nUserID", USER);
		v.put("sName", name);
		v.put("sIsActive", "Y");
		v.put("sIsDefaultMoveIn", "N");
		v.put("sIsDefaultMoveOut", "N");
		return db().insertOrThrow("T_WAREHOUSE", null, v);
	}

	static void stock(long productId, String name, long warehouseId, double qty, double price) {
		ContentValues v = new ContentValues();
		// The _id is the sum of the shop, product and warehouse ids, so different pairs can share
		// it. Product 11 in warehouse 2001 and product 12 in warehouse 2000 both give SHOP + 2012,
		// and a second insert of that sum throws.
		v.put("_id", SHOP + productId + warehouseId);
		v.put("nShopID", SHOP);
		v.put("nUserID", USER);
		v.put("nProductID", productId);
		v.put("sProductName", name);
		v.put("nWarehouseID", warehouseId);
		v.put("nQuantity", qty);
		v.put("fStockPrice", price);
		v.put("nProductUnit", 400001);
		v.put("sIsActive", "Y");
		db().insertOrThrow("T_STOCK", null, v);
	}

	static double qty(long productId, long warehouseId) {
		// Only active rows count. With no matching row the result is NaN, which fails any numeric
		// assertEquals.
		return number("select nQuantity from T_STOCK where nProductID=? and nWarehouseID=? and sIsActive='Y'",
				productId, warehouseId);
	}

	static double number(String sql, Object... args) {
		String[] a = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			a[i] = String.valueOf(args[i]);
		}
		Cursor c = db().rawQuery(sql, a);
		try {
			// An empty result gives NaN rather than 0, so a missing stock row is not mistaken for
			// zero stock.
			return c.moveToFirst() ? c.getDouble(0) : Double.NaN;
		} finally {
			c.close();
		}
	}

	/** Rows of the query as "col=value,..." strings. */
	static java.util.List<String> rows(String sql, Object... args) {
		String[] a = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			a[i] = String.valueOf(args[i]);
		}
		java.util.List<String> rows = new java.util.ArrayList<String>();
		Cursor c = db().rawQuery(sql, a);
		while (c.moveToNext()) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Values are read with getString, so numbers appear as SQLite renders them, for
				// example "nProductQty=2". Columns are joined by commas without spaces.
				b.append(i == 0 ? "" : ",").append(c.getColumnName(i)).append('=').append(c.getString(i));
			}
			rows.add(b.toString());
		}
		c.close();
		return rows;
	}
}
