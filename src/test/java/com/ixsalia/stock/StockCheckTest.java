/*
 * Robolectric tests of the stock-check flow. Each test logs into the demo shop, seeds product 11
 * with 10 units in the default warehouse, and opens the history window through
 * ShopData.openWindow. It then starts the details screen from the title-bar button, enters a
 * product and a counted quantity, saves with the same button, and reads T_STOCK and T_PRODUCTDOC
 * through StockData. The database is closed after every test.
 */
package com.ixsalia.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StockCheckTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void singleStockCheckBooksTheShortfallAndListsIt() throws Exception {
		RunApp.loginDemo();
		// StockData.product gives product 11 the barcode "6911", which the tests type into the
		// barcode field.
		StockData.product(11, "苹果", 5);
		StockData.stock(11, "苹果", StockData.DEFAULT_WAREHOUSE, 10, 2.5);
		stockCheck history = ShopData.openWindow("1211", stockCheck.class);
		// No check has been saved yet, so the history starts empty.
		assertEquals(0, history.listView.getAdapter().getCount());

		RunApp.click(history, R.id.ui_titlebar_help_btn);
		stockCheck_details details = RunApp.open(shadowOf(history).getNextStartedActivity());
		assertEquals("默认仓库", details.inputText.getText().toString());
		ShopData.pickProduct(details, R.id.scd_product_name, "苹果");
		assertEquals("苹果", details.productNameText.getText().toString());
		// The stock field shows the seeded quantity of 10 for the picked product in the default
		// warehouse.
		assertEquals("10.0", details.stockQtyText.getText().toString());
		RunApp.type(details, R.id.scd_counted_qty, "8");
		// The title-bar button saves the check. The form is cleared afterwards, which the empty
		// product name below shows.
		RunApp.click(details, R.id.ui_titlebar_help_btn);

		assertEquals("", details.productNameText.getText().toString());
		// Scanning the barcode fills the product back in, which proves the cleared form still
		// accepts input.
		RunApp.type(details, R.id.scd_barcode, "6911");
		assertEquals("苹果", details.productNameText.getText().toString());
		// Counting 8 against a stock of 10 sets the stock to 8. It books a single document row for
		// the difference, 10 − 8 = 2, with type 100005 and direction 300002.
		assertEquals(8, StockData.qty(11, StockData.DEFAULT_WAREHOUSE), 0.001);
		assertEquals(Arrays.asList("nProductTransacType=100005,nStcokDirection=300002,nProductQty=2"),
				StockData.rows("select nProductTransacType, nStcokDirection, nProductQty from T_PRODUCTDOC where nProductID=11"));
		// A new history window is opened from a plain intent, so the list is read again and now
		// holds the saved check.
		history = RunApp.open(new Intent(RunApp.app(), stockCheck.class));
		assertEquals(1, history.listView.getAdapter().getCount());
		history.listView.performItemClick(null, 0, 0);
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(com.ixsalia.milestone.orderdetails.class.getName(), detail.getComponent().getClassName());
		// The detail screen must receive the _id of the only T_PRODUCTDOC row. StockData.number
		// returns that id as a double, hence the 0.5 tolerance on the long extra.
		assertEquals(StockData.number("select _id from T_PRODUCTDOC"), detail.getLongExtra("recordID", 0), 0.5);
		RunApp.open(detail);
	}

	@Test
	public void barcodeOfNoProductAfterAFoundOneBooksNothing() throws Exception {
		RunApp.loginDemo();
		StockData.product(11, "苹果", 5);
		StockData.stock(11, "苹果", StockData.DEFAULT_WAREHOUSE, 10, 2.5);
		stockCheck history = ShopData.openWindow("1211", stockCheck.class);
		RunApp.click(history, R.id.ui_titlebar_help_btn);
		stockCheck_details details = RunApp.open(shadowOf(history).getNextStartedActivity());
		RunApp.type(details, R.id.scd_barcode, "6911");
		assertEquals("苹果", details.productNameText.getText().toString());
		// Barcode 6999 matches no seeded product, since only "6911" exists. The stock field falls
		// back to "0", and the save that follows books nothing.
		RunApp.type(details, R.id.scd_barcode, "6999");
		assertEquals("0", details.stockQtyText.getText().toString());
		RunApp.type(details, R.id.scd_counted_qty, "8");
		RunApp.click(details, R.id.ui_titlebar_help_btn);

		// The stock keeps its 10 and no document row exists, so the product found by the earlier
		// scan is not booked under the unknown barcode.
		assertEquals(10, StockData.qty(11, StockData.DEFAULT_WAREHOUSE), 0.001);
		assertEquals(0, StockData.rows("select _id from T_PRODUCTDOC").size());
	}

	@Test
	public void stockCheckOfAScannedProductKeepsItsUnit() throws Exception {
		RunApp.loginDemo();
		StockData.product(11, "苹果", 5);
		// The product's unit changes from the 400001 that StockData.product writes, while its
		// T_STOCK row still holds 400001. The booked row must carry the product's 400003.
		StockData.db().execSQL("update T_PRODUCT set nProductUnit=400003 where _id=11");
		StockData.stock(11, "苹果", StockData.DEFAULT_WAREHOUSE, 10, 2.5);
		stockCheck history = ShopData.openWindow("1211", stockCheck.class);
		RunApp.click(history, R.id.ui_titlebar_help_btn);
		stockCheck_details details = RunApp.open(shadowOf(history).getNextStartedActivity());
		RunApp.type(details, R.id.scd_barcode, "6911");
		RunApp.type(details, R.id.scd_counted_qty, "8");
		RunApp.click(details, R.id.ui_titlebar_help_btn);

		assertEquals(Arrays.asList("nProductUnit=400003"), StockData.rows("select nProductUnit from T_PRODUCTDOC where nProductID=11"));
	}
}
