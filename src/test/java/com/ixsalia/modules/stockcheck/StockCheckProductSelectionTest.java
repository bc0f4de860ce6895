/*
 * Tests the stock-check screen opened from main-menu window 1211. Products and their stock rows
 * are written straight into the database through StockData.db(). The screen lists them, and rows
 * are picked by tapping their check boxes or by select-all, with quantities typed on the Keypad
 * dialog. After the title button saves, the tests wait for T_STOCK to show the counted quantities,
 * then read T_PRODUCTDOC back as comma-joined strings. A separate case checks that the title
 * spinner filters the list to one warehouse.
 */
package com.ixsalia.modules.stockcheck;

import static com.ixsalia.stock.StockData.db;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.stock.Keypad;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StockCheckProductSelectionTest {
	/**
	 * The shop and warehouse ids written into every row that stockedProduct seeds.
	 */
	static final long SHOP = 1338293749842L;
	static final long WAREHOUSE = 1338293749900L;

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	static void stockedProduct(long id, String name, double qty, double price) {
		ContentValues p = new ContentValues();
		p.put("_id", id);
		p.put("nShopID", SHOP);
		p.put("sProductName", name);
		p.put("nProductStatus", 600001);
		p.put("nProductType", 500000);
		p.put("nProductUnit", 400001);
		p.put("fStockPrice", price);
		p.put("nStockQty", qty);
		// The product row and its stock row must agree on quantity and price, since the test later
		// compares gains and losses against the old quantity.
		db().insertOrThrow("T_PRODUCT", null, p);
		ContentValues s = new ContentValues();
		// The stock id is the sum of shop, product and warehouse ids. It stays unique per product
		// within one warehouse and fits in a long; for product 11 it is 2676587499753.
		s.put("_id", SHOP + id + WAREHOUSE);
		s.put("nShopID", SHOP);
		s.put("nProductID", id);
		s.put("sProductName", name);
		s.put("nWarehouseID", WAREHOUSE);
		s.put("nQuantity", qty);
		s.put("fStockPrice", price);
		s.put("nProductUnit", 400001);
		s.put("sIsActive", "Y");
		db().insertOrThrow("T_STOCK", null, s);
	}

	static List<String> rows(String sql) {
		List<String> rows = new ArrayList<String>();
		Cursor c = db().rawQuery(sql, null);
		while (c.moveToNext()) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Columns are joined by commas. A null column is appended as the text "null".
				b.append(i == 0 ? "" : ",").append(c.getString(i));
			}
			rows.add(b.toString());
		}
		c.close();
		return rows;
	}

	/** Taps the check box of the list row of the named product, as the user does to enter its counted quantity. */
	static void tapRow(StockCheckProductSelection screen, String name) {
		// Builds each row's view through the adapter and clicks the check-box parent of the row
		// whose name matches. An AssertionError follows if no row matches.
		for (int i = 0; i < screen.adapter.getCount(); i++) {
			View row = screen.adapter.getView(i, null, screen.listView);
			if (((android.widget.TextView) row.findViewById(R.id.stock_productNameValue)).getText().toString().equals(name)) {
				row.findViewById(R.id.stock_check_checktextview_parent).performClick();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void batchStockCheckBooksGainAndLossInOneOrder() throws Exception {
		Intent intent = MenuWindows.click("1211");
		assertEquals(StockCheckProductSelection.class.getName(), intent.getComponent().getClassName());
		// Stock of 10, 4 and 5 is counted as 7, 6 and 5. The first product loses 3 at price 2
		// (amount 6, type 100005, direction 300002). The second gains 2 at price 1 (amount 2, type
		// 100004, direction 300001). The third is unchanged and gets no document.
		stockedProduct(11, "苹果", 10, 2);
		stockedProduct(12, "香蕉", 4, 1);
		stockedProduct(13, "梨", 5, 3);
		StockCheckProductSelection screen = RunApp.open(intent);
		assertEquals(3, screen.adapter.getCount());

		tapRow(screen, "苹果");
		Keypad.enter(screen.progressDialog, "7");
		tapRow(screen, "香蕉");
		Keypad.enter(screen.progressDialog, "6");
		tapRow(screen, "梨");
		Keypad.enter(screen.progressDialog, "5");
		assertEquals(3, screen.selectedItems.length());
		RunApp.click(screen, R.id.ui_titlebar_help_btn);
		// Waits, with 10000 as the limit, until both changed stock quantities are written, before
		// the documents are read.
		RunApp.await(() -> rows("select nQuantity from T_STOCK where nProductID in (11, 12)").equals(List.of("7", "6")), 10000);

		assertEquals(List.of("11,100005,300002,3,6", "12,100004,300001,2,2"),
				rows("select nProductID, nProductTransacType, nStcokDirection, nProductQty, fAmount from T_PRODUCTDOC order by nProductID"));
		// Both documents share one order number.
		assertEquals(1, rows("select distinct sOrderNo from T_PRODUCTDOC").size());
		assertEquals(List.of("11,7", "12,6", "13,5"), rows("select nProductID, nQuantity from T_STOCK order by nProductID"));
	}

	@Test
	public void selectAllCountsEveryListedRowAtOneQuantity() throws Exception {
		Intent intent = MenuWindows.click("1211");
		stockedProduct(11, "苹果", 10, 2);
		stockedProduct(12, "香蕉", 4, 1);
		StockCheckProductSelection screen = RunApp.open(intent);

		// Select-all puts one typed quantity on every row. 10 → 5 is a loss of 5 (type 100005) and
		// 4 → 5 a gain of 1 (type 100004).
		RunApp.click(screen, R.id.multiselection_selectall);
		Keypad.enter(screen.progressDialog, "5");
		assertEquals(2, screen.selectedItems.length());
		RunApp.click(screen, R.id.ui_titlebar_help_btn);
		RunApp.await(() -> rows("select _id from T_STOCK where nQuantity=5").size() == 2, 10000);

		assertEquals(List.of("11,100005,5", "12,100004,1"),
				rows("select nProductID, nProductTransacType, nProductQty from T_PRODUCTDOC order by nProductID"));
		assertEquals(List.of("11,5", "12,5"), rows("select nProductID, nQuantity from T_STOCK order by nProductID"));
	}

	@Test
	public void withSeveralWarehousesTheTitleSpinnerListsOneWarehousesStock() throws Exception {
		Intent intent = MenuWindows.click("1211");
		stockedProduct(11, "苹果", 10, 2);
		ContentValues w = new ContentValues();
		w.put("_id", 2001L);
		w.put("nShopID", SHOP);
		w.put("sName", "二号库");
		w.put("sIsActive", "Y");
		db().insertOrThrow("T_WAREHOUSE", null, w);
		ContentValues s = new ContentValues();
		// A second stock row for product 11 in warehouse 2001, with 3 in stock. Before filtering,
		// the list shows both rows.
		s.put("_id", SHOP + 11 + 2001);
		s.put("nShopID", SHOP);
		s.put("nProductID", 11);
		s.put("sProductName", "苹果");
		s.put("nWarehouseID", 2001L);
		s.put("nQuantity", 3);
		s.put("fStockPrice", 2);
		s.put("sIsActive", "Y");
		db().insertOrThrow("T_STOCK", null, s);
		StockCheckProductSelection screen = RunApp.open(intent);
		assertEquals(2, screen.adapter.getCount());

		RunApp.click(screen, R.id.ui_titlebar_spn);
		android.app.AlertDialog pick = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
		int item = 0;
		// Looks up the spinner item by its text, since its position among the warehouses is not
		// fixed by the test.
		while (!"二号库".equals(pick.getListView().getAdapter().getItem(item).toString())) {
			item++;
		}
		org.robolectric.Shadows.shadowOf(pick).clickOnItem(item);
		// Choosing the warehouse records its id as lastLoadedId and reloads only that warehouse's
		// row.
		assertEquals(2001L, screen.lastLoadedId);
		assertEquals(1, screen.adapter.getCount());
		View row = screen.adapter.getView(0, null, screen.listView);
		assertEquals("二号库", ((android.widget.TextView) row.findViewById(R.id.stock_warehouseValue)).getText().toString());
	}
}
