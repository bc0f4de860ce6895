/*
 * Checks the two history lists built from T_PRODUCTDOC. The stock history keeps only the stock
 * documents and shows one row per order number, newest first; a row opens in OrderDetailActivity
 * with its number and type. The sales history shows an order once, even when another order's line
 * falls between its lines. Each test seeds rows for the demo shop, stores the window id and opens
 * the screen directly.
 */
package com.ixsalia.report;

import static com.ixsalia.purchases.ShopData.db;
import static com.ixsalia.report.ReportFixtures.addDoc;
import static com.ixsalia.report.ReportFixtures.clickRow;
import static com.ixsalia.report.ReportFixtures.loginDemo;
import static com.ixsalia.report.ReportFixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.RunApp;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.report.ui.ReportHistoryStock;
import com.ixsalia.sales.SalesHistoryActivity;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportHistoryTest {

	@Before
	public void setUp() {
		ReportFixtures.syncClock();
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void stockHistoryListsStockDocumentsNewestFirstAndOpensOne() throws Exception {
		String shopId = loginDemo();
		long now = System.currentTimeMillis();
		SQLiteDatabase db = db();
		// PD001 and the two YK001 lines are the stock documents; the sale XS001 is the newest row
		// but must not be listed.
		addDoc(db, shopId, 100004, "PD001", now - 7200000, 2, 0, 0);
		addDoc(db, shopId, 100013, "YK001", now - 3600000, 5, 0, 0);
		// Same order number and time as the line above, under a second type code, yet the list
		// must show YK001 once.
		addDoc(db, shopId, 100014, "YK001", now - 3600000, 5, 0, 0);
		addDoc(db, shopId, 100001, "XS001", now, 1, 10, 6);
		db.close();

		new AppPreferences(RunApp.app()).setWindowId("2250");
		ReportHistoryStock history = RunApp.open(new Intent(RunApp.app(), ReportHistoryStock.class));
		List<HashMap<String, String>> orders = rows(history);
		assertEquals(2, orders.size());
		// YK001, an hour old, comes ahead of PD001, two hours old.
		assertEquals("YK001", orders.get(0).get("orderNo"));
		assertEquals("PD001", orders.get(1).get("orderNo"));

		// Position 1 is PD001; clickRow adds the header count, so positions match the rows list.
		clickRow(history, 1);
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("PD001", detail.getStringExtra("sOrderNo"));
		// The type arrives as a string extra, not an int.
		assertEquals("100004", detail.getStringExtra("sProductTransacType"));
	}

	@Test
	public void salesHistoryShowsAnOrderOnceWhenAnotherOrdersLineFallsBetweenItsLines() throws Exception {
		String shopId = loginDemo();
		long now = System.currentTimeMillis();
		SQLiteDatabase db = db();
		addDoc(db, shopId, 100001, "XS001", now - 7200000, 1, 10, 6);
		addDoc(db, shopId, 100001, "XS002", now - 3600000, 2, 20, 12);
		// XS001's second line is the newest, and XS002's line falls between XS001's two lines.
		addDoc(db, shopId, 100001, "XS001", now, 3, 30, 18);
		db.close();

		new AppPreferences(RunApp.app()).setWindowId("1249");
		SalesHistoryActivity history = RunApp.open(new Intent(RunApp.app(), SalesHistoryActivity.class));
		List<HashMap<String, String>> orders = rows(history);
		assertEquals(2, orders.size());
		// XS002 is expected ahead of XS001, although XS001 holds the newest line.
		assertEquals("XS002", orders.get(0).get("orderNo"));
		assertEquals("XS001", orders.get(1).get("orderNo"));
	}
}
