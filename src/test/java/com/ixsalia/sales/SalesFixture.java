package com.ixsalia.sales;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.RunApp;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.sales.order.PreorderDetail;
import com.ixsalia.sales.order.ReturnDetail;
import com.ixsalia.sales.order.SalesOrderDetail;
import com.ixsalia.sales.preorder.PreorderOrderDetail;

/** The demo shop logged in, a product in its stock, and the shop's database read back. */
final class SalesFixture {
	static final String SHOP = "1338293749842";
	static final String USER = "1338293749883";
	static final String WAREHOUSE = "1338293749900";

	private SalesFixture() {
	}

	/**
	 * A fresh install per test, as a new process would have it: the sales screens' shared handler
	 * and detail panels are static, so they are let go before the database is closed.
	 */
	static void reset() {
		SaleItemType.getInstance(RunApp.app()).release();
		MultiselectionForProductActivity.instance = null;
		SalesOrderDetail.instance = null;
		ReturnDetail.instance = null;
		PreorderDetail.instance = null;
		PreorderOrderDetail.instance = null;
		RunApp.closeDatabase();
	}

	static void loginDemo() throws Exception {
		RunApp.open(RunApp.loginDemo());
	}

	/** A product of the demo shop with qty in the default warehouse; returns its id. */
	static long product(String name, double price, int qty) {
		SQLiteDatabase db = ShopData.db();
		ContentValues p = new ContentValues();
		p.put("nShopID", SHOP);
		p.put("nUserID", USER);
		p.put("sProductName", name);
		p.put("sText", name);
		p.put("fSalePrice", price);
		p.put("fBuyPrice", price / 2);
		p.put("fStockPrice", price / 2);
		p.put("nProductUnit", 400001);
		p.put("nProductType", 500000);
		p.put("nProductStatus", 600001);
		p.put("nCurrency", 200001);
		p.put("nStockQty", qty);
		long id = db.insert("T_PRODUCT", null, p);
		ContentValues s = new ContentValues();
		s.put("nShopID", SHOP);
		s.put("nUserID", USER);
		s.put("nWarehouseID", WAREHOUSE);
		s.put("nProductID", id);
		s.put("sProductName", name);
		s.put("nQuantity", qty);
		s.put("nProductUnit", 400001);
		s.put("fStockPrice", price / 2);
		s.put("sIsActive", "Y");
		db.insert("T_STOCK", null, s);
		db.close();
		return id;
	}

	/** A customer of the demo shop; returns its id. */
	static long partner(String name, String mobile) {
		SQLiteDatabase db = ShopData.db();
		ContentValues b = new ContentValues();
		b.put("nShopID", SHOP);
		b.put("nUserID", USER);
		b.put("sName", name);
		b.put("sContactPerson", name);
		b.put("sContactMobilePhone", mobile);
		b.put("bIsActive", "Y");
		b.put("bIsCustomer", "Y");
		long id = db.insert("T_BPARTNER", null, b);
		db.close();
		return id;
	}

	/** One line of a stored order, as the settlement writes it. */
	static void orderLine(String orderNo, String type, long productId, String name, double qty, double price, long partnerId,
			long time) {
		SQLiteDatabase db = ShopData.db();
		ContentValues d = new ContentValues();
		d.put("nShopID", SHOP);
		d.put("nUserID", USER);
		d.put("sOrderNo", orderNo);
		d.put("nProductTransacType", type);
		d.put("nStcokDirection", "100015".equals(type) ? 300001 : 300002);
		d.put("nProductID", productId);
		d.put("sProductName", name);
		d.put("nWarehouseID", WAREHOUSE);
		d.put("nProductQty", qty);
		d.put("nProductUnit", 400001);
		d.put("fPrice", price);
		d.put("fSpareField1", price);
		d.put("fAmount", qty * price);
		d.put("fReceived", qty * price);
		d.put("fDiscount", 100);
		d.put("nBPartnerID", partnerId);
		d.put("nDateTime", time);
		d.put("sText", "");
		db.insert("T_PRODUCTDOC", null, d);
		db.close();
	}

	/** The first column of the first row, or null. */
	static String value(String sql, String... args) {
		String[] row = ShopData.row(sql, args);
		return row == null ? null : row[0];
	}
}
