/*
 * Robolectric tests of the stock list reached through main-menu window 1213 and of the
 * quantity-change screen that a list row opens. Each test takes the menu's intent, seeds rows
 * through StockData and opens the list. It then waits until the adapter holds the seeded rows and
 * isLoading is false, because the rows arrive while loading is in progress. A row click starts
 * StockChangeQty, whose effect is checked in T_STOCK and T_PRODUCTDOC.
 */
package com.ixsalia.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockListTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void stockListShowsStockRowsWithTotalsAndOpensTheQuantityChange() throws Exception {
		// The intent is taken before seeding, and the rows are inserted before RunApp.open, so the
		// list's load finds them.
		Intent intent = MenuWindows.click("1213");
		assertEquals(StockList.class.getName(), intent.getComponent().getClassName());
		StockData.product(11, "苹果", 5);
		StockData.product(12, "香蕉", 3);
		StockData.stock(11, "苹果", StockData.DEFAULT_WAREHOUSE, 10, 2.5);
		StockData.stock(12, "香蕉", StockData.DEFAULT_WAREHOUSE, 4, 1);
		StockList list = RunApp.open(intent);
		// Both conditions must hold, polled for up to 10000 ms. The count shows the rows arrived,
		// and the loading flag shows the list is no longer loading.
		RunApp.await(() -> list.adapter.getCount() == 2 && !list.isLoading(), 10000);

		// The total is the sum of the quantities, 10 + 4 = 14, shown with two decimals.
		assertEquals("14.00", list.stockQtySum.getText().toString());
		ListView lv = list.findViewById(R.id.body);
		int row = -1;
		// The test does not fix the row order, so it finds 苹果 by name. If 苹果 were missing, row
		// would stay −1.
		for (int i = 0; i < list.adapter.getCount(); i++) {
			if ("苹果".equals(list.adapter.getRow(i).get("productName"))) {
				row = i;
			}
		}
		// ListView positions count the header views, so the adapter index is shifted by
		// getHeaderViewsCount before clicking.
		lv.performItemClick(null, row + lv.getHeaderViewsCount(), 0);
		Intent change = shadowOf(list).getNextStartedActivity();
		assertEquals(StockChangeQty.class.getName(), change.getComponent().getClassName());
		assertEquals(11, change.getLongExtra("nProductID", 0));
		assertEquals(StockData.DEFAULT_WAREHOUSE, change.getLongExtra("nWarehouseID", 0));
	}

	@Test
	public void changeQuantitySavesAnAdjustmentAndSetsTheStock() throws Exception {
		Intent intent = MenuWindows.click("1213");
		StockData.product(11, "苹果", 5);
		StockData.stock(11, "苹果", StockData.DEFAULT_WAREHOUSE, 10, 2.5);
		StockList list = RunApp.open(intent);
		RunApp.await(() -> list.adapter.getCount() == 1 && !list.isLoading(), 10000);
		ListView lv = list.findViewById(R.id.body);
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);

		StockChangeQty change = RunApp.open(shadowOf(list).getNextStartedActivity());
		// The change screen opens showing the current stock of 10.
		assertEquals("10.0", change.quantityEditText.getText().toString());
		RunApp.type(change, R.id.pc_productQtyEdt, "13");
		// The title-bar button saves the new quantity of 13 and finishes the screen.
		RunApp.click(change, R.id.ui_titlebar_help_btn);

		assertTrue(change.isFinishing());
		assertEquals(13, StockData.qty(11, StockData.DEFAULT_WAREHOUSE), 0.001);
		// Raising 10 to 13 books one row of 3 with type 100004 and direction 300001. Its amount is
		// 3 × the stock price 2.5 = 7.5.
		assertEquals(Arrays.asList("nProductTransacType=100004,nStcokDirection=300001,nProductQty=3,fAmount=7.5"),
				StockData.rows("select nProductTransacType, nStcokDirection, nProductQty, fAmount from T_PRODUCTDOC"
						+ " where nProductID=11 and nWarehouseID=?", StockData.DEFAULT_WAREHOUSE));
	}

	@Test
	public void quantityChangeIsRefusedToARoleWithoutTheStockCheckWindow() throws Exception {
		Intent intent = MenuWindows.click("1213");
		StockData.product(11, "苹果", 5);
		StockData.stock(11, "苹果", StockData.DEFAULT_WAREHOUSE, 10, 2.5);
		// With the user's role set to 150004 before the list opens, the change screen finishes as
		// soon as it opens.
		StockData.db().execSQL("update T_USER set nUserRole=150004 where _id=?", new Object[] { StockData.USER });
		StockList list = RunApp.open(intent);
		RunApp.await(() -> list.adapter.getCount() == 1 && !list.isLoading(), 10000);
		ListView lv = list.findViewById(R.id.body);
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);

		StockChangeQty change = RunApp.open(shadowOf(list).getNextStartedActivity());
		assertTrue(change.isFinishing());
		// Nothing is changed or booked, so the stock stays 10 and T_PRODUCTDOC stays empty.
		assertEquals(10, StockData.qty(11, StockData.DEFAULT_WAREHOUSE), 0.001);
		assertEquals(0, StockData.rows("select _id from T_PRODUCTDOC").size());
	}
}
