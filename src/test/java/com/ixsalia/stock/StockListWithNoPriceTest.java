/*
 * Robolectric tests of the stock report opened from main-menu window 1233. open() seeds the
 * warehouse 二号库 and three stock rows: 苹果 10 and 香蕉 0 in the default warehouse, and 香蕉 6 in 二号库.
 * The tests compare the list's row count and the total-quantity text before and after filtering
 * through the search panel, which the title-bar button opens and then applies.
 */
package com.ixsalia.stock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockListWithNoPriceTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	private static StockListWithNoPrice open() throws Exception {
		Intent intent = MenuWindows.click("1233");
		assertEquals(StockListWithNoPrice.class.getName(), intent.getComponent().getClassName());
		StockData.warehouse(2001, "二号库");
		StockData.product(11, "苹果", 5);
		StockData.product(12, "香蕉", 3);
		StockData.stock(11, "苹果", StockData.DEFAULT_WAREHOUSE, 10, 2.5);
		// A stock row of zero, used to check that the report leaves it out.
		StockData.stock(12, "香蕉", StockData.DEFAULT_WAREHOUSE, 0, 1);
		StockData.stock(12, "香蕉", 2001, 6, 1);
		return RunApp.open(intent);
	}

	private static String totalQty(Activity a) {
		return ((TextView) a.findViewById(R.id.wms_TotalQtyValue)).getText().toString();
	}

	@Test
	public void stockReportListsStockAboveZeroWithTheTotal() throws Exception {
		StockListWithNoPrice report = open();
		assertEquals(2, report.stockListView.getAdapter().getCount());
		// Only the two rows above zero are listed, and their total is 10 + 6 = 16.
		assertEquals("16.00", totalQty(report));
	}

	@Test
	public void stockReportFiltersByTheChosenWarehouseProductTypeAndProduct() throws Exception {
		StockListWithNoPrice report = open();
		// The first press opens the search panel. The press after a pick applies the filter.
		RunApp.click(report, R.id.ui_titlebar_help_btn);
		ShopData.pickWarehouse(report, R.id.wh_warehouseLl, "二号库");
		assertEquals("二号库", report.warehouseText.getText().toString());
		RunApp.click(report, R.id.ui_titlebar_help_btn);
		assertEquals(1, report.stockListView.getAdapter().getCount());
		// Filtering by 二号库 leaves only 香蕉's 6.
		assertEquals("6.00", totalQty(report));

		RunApp.click(report, R.id.ui_titlebar_help_btn);
		// The clean button clears the previous filter before the next one is picked, so the
		// filters do not stack.
		RunApp.click(report, R.id.wh_cleanSearchBtn);
		ShopData.pickRow(report, R.id.wh_productTypeLl, R.id.ptl_lv, R.id.productTextValue, "默认类别");
		RunApp.click(report, R.id.ui_titlebar_help_btn);
		assertEquals(2, report.stockListView.getAdapter().getCount());
		// 默认类别 covers both products, so the result matches the unfiltered report: 2 rows and 16.
		assertEquals("16.00", totalQty(report));

		RunApp.click(report, R.id.ui_titlebar_help_btn);
		RunApp.click(report, R.id.wh_cleanSearchBtn);
		ShopData.pickProduct(report, R.id.wh_productLl, "苹果");
		RunApp.click(report, R.id.ui_titlebar_help_btn);
		assertEquals(1, report.stockListView.getAdapter().getCount());
		// Only 苹果 is left, with its 10 in the default warehouse.
		assertEquals("10.00", totalQty(report));
	}
}
