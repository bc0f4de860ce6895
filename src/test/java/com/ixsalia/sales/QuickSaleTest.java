/*
 * Robolectric tests for the quick sale window 1239, Sales_new_quick_input. Each test logs in,
 * creates products and sometimes a customer, and types into the form's fields. Where a test saves,
 * it checks the T_PRODUCTDOC row for the order number the form showed. Other tests check how the
 * form handles a bare "." quantity, a comma locale, warehouses without default flags, a customer
 * without history, and a return to the product picker from the new-product screen. The picker,
 * Stock, is started by the form, and its result is passed back by hand through the shadow.
 */
package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.milestone.R;
import com.ixsalia.product.ProductCreate;
import com.ixsalia.stock.Stock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuickSaleTest {

	@After
	public void tearDown() {
		SalesFixture.reset();
	}

	@Test
	public void quickSaleSavesTheTypedLineAndTakesStockOut() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("香蕉", 3, 10);

		Sales_new_quick_input quick = ShopData.openWindow("1239", Sales_new_quick_input.class);
		RunApp.type(quick, R.id.sales_new_productAtw, "香蕉");
		RunApp.type(quick, R.id.sales_new_qtyValue, "4");
		RunApp.type(quick, R.id.sales_new_netPriceValue, "3");
		// Stripping trailing zeros lets "12", "12.0" or "12.00" all match 4 × 3.
		assertEquals("12", quick.amountEdit.getText().toString().replaceAll("\\.0+$", ""));
		RunApp.type(quick, R.id.sales_new_OrderReceivedEdt, "12");
		// The order number is read before saving, since the saved rows are looked up by it
		// afterwards.
		String orderNo = quick.orderNoText.getText().toString();
		RunApp.click(quick, R.id.ui_titlebar_help_btn);

		// The row is read as one '|'-joined string so quantity, amount, stock direction and
		// product are compared at once.
		assertEquals("4|12.0|300002|" + productId, SalesFixture.value("select nProductQty||'|'||fAmount||'|'||nStcokDirection||'|'||nProductID"
				+ " from T_PRODUCTDOC where sOrderNo=? and nProductTransacType=100001", orderNo));
		// 10 in stock less the 4 sold.
		assertEquals(6, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);
		// After the save, docIdText reads "0".
		assertEquals("0", quick.docIdText.getText().toString());
	}

	/** On a device whose locale writes "2,5", the amount a fractional price gives is still saved. */
	@Test
	public void fractionalPriceOnACommaLocaleDeviceSavesTheLineAmount() throws Exception {
		java.util.Locale old = java.util.Locale.getDefault();
		// Locale.GERMANY writes decimals with a comma. The default is swapped inside try so that
		// finally restores it even when an assertion fails, and later tests run in the old locale.
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			SalesFixture.loginDemo();
			long productId = SalesFixture.product("香蕉", 3, 10);

			Sales_new_quick_input quick = ShopData.openWindow("1239", Sales_new_quick_input.class);
			RunApp.type(quick, R.id.sales_new_productAtw, "香蕉");
			RunApp.type(quick, R.id.sales_new_qtyValue, "4");
			RunApp.type(quick, R.id.sales_new_netPriceValue, "2.5");
			String orderNo = quick.orderNoText.getText().toString();
			RunApp.click(quick, R.id.ui_titlebar_help_btn);

			// 4 × 2.5 = 10; no received sum is typed, yet fReceived must equal the amount.
			assertEquals("10.0|10.0", SalesFixture.value("select fAmount||'|'||fReceived from T_PRODUCTDOC"
					+ " where sOrderNo=? and nProductID=?", orderNo, "" + productId));
		} finally {
			java.util.Locale.setDefault(old);
		}
	}

	/** A bare "." from the keypad is no quantity: typing an amount sends the user back to the quantity. */
	@Test
	public void amountTypedWhileTheQuantityIsABareDotAsksForTheQuantity() throws Exception {
		SalesFixture.loginDemo();
		SalesFixture.product("香蕉", 3, 10);

		Sales_new_quick_input quick = ShopData.openWindow("1239", Sales_new_quick_input.class);
		RunApp.type(quick, R.id.sales_new_productAtw, "香蕉");
		RunApp.type(quick, R.id.sales_new_qtyValue, ".");
		RunApp.type(quick, R.id.sales_new_AmountValue, "10");

		// An amount typed after a "." quantity sends the focus back to the quantity and leaves the
		// price at "0.00" instead of dividing.
		assertTrue(quick.qtyEdit.hasFocus());
		assertEquals("0.00", quick.netPriceEdit.getText().toString());
	}

	/** A shop whose warehouse is marked neither default in nor out still sells from it. */
	@Test
	public void quickSaleWithoutADefaultOutWarehouseSavesFromTheShopsWarehouse() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("香蕉", 3, 10);
		SQLiteDatabase db = ShopData.db();
		// The update has no where clause, so every warehouse loses both default flags.
		db.execSQL("update T_WAREHOUSE set sIsDefaultMoveIn='N', sIsDefaultMoveOut='N'");
		// This connection is closed before the window opens.
		db.close();

		Sales_new_quick_input quick = ShopData.openWindow("1239", Sales_new_quick_input.class);
		RunApp.type(quick, R.id.sales_new_productAtw, "香蕉");
		RunApp.type(quick, R.id.sales_new_qtyValue, "2");
		RunApp.type(quick, R.id.sales_new_netPriceValue, "3");
		RunApp.type(quick, R.id.sales_new_OrderReceivedEdt, "6");
		String orderNo = quick.orderNoText.getText().toString();
		RunApp.click(quick, R.id.ui_titlebar_help_btn);

		// The saved line's warehouse must still be SalesFixture.WAREHOUSE.
		assertEquals("2|" + SalesFixture.WAREHOUSE, SalesFixture.value("select nProductQty||'|'||nWarehouseID from T_PRODUCTDOC"
				+ " where sOrderNo=? and nProductID=?", orderNo, "" + productId));
	}

	/** getLastPrice gives "0.00" when the customer never bought the product: the list price stays. */
	@Test
	public void productPickedForACustomerWithoutHistoryKeepsItsSalePrice() throws Exception {
		SalesFixture.loginDemo();
		SalesFixture.product("香蕉", 3, 10);
		SalesFixture.partner("王五", "13800000000");

		Sales_new_quick_input quick = ShopData.openWindow("1239", Sales_new_quick_input.class);
		ShopData.pickRow(quick, R.id.sales_new_bpartnerLayout, R.id.body, R.id.name, "王五");
		assertEquals("王五", ((TextView) quick.findViewById(R.id.sales_new_bpartnerTxw)).getText().toString());
		RunApp.click(quick, R.id.sales_new_productLayout);
		Intent pick = RunApp.nextActivity(quick, 2000);
		Stock stock = RunApp.open(pick);
		ListView products = stock.findViewById(R.id.stock_lv);
		RunApp.await(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0, 10000);
		products.performItemClick(null, 0, 0);
		// The picker's result is passed back by hand, with the intent that started it.
		shadowOf(quick).receiveResult(pick, shadowOf(stock).getResultCode(), shadowOf(stock).getResultIntent());

		// The price stays the 3 given to SalesFixture.product.
		assertEquals("3", quick.netPriceEdit.getText().toString().replaceAll("\\.0+$", ""));
	}

	/** Back from the new-product screen, the product picker still lists only what its search box holds. */
	@Test
	public void productPickerKeepsItsSearchAfterTheNewProductScreen() throws Exception {
		SalesFixture.loginDemo();
		SalesFixture.product("香蕉", 3, 10);
		SalesFixture.product("苹果", 5, 10);

		Sales_new_quick_input quick = ShopData.openWindow("1239", Sales_new_quick_input.class);
		RunApp.click(quick, R.id.sales_new_productLayout);
		// Built with a controller so the picker can be paused, stopped and resumed after the
		// new-product screen is started.
		ActivityController<Stock> picker = Robolectric.buildActivity(Stock.class, RunApp.nextActivity(quick, 2000)).setup();
		Stock stock = picker.get();
		ListView products = stock.findViewById(R.id.stock_lv);
		RunApp.type(stock, R.id.stock_SearchValue, "香蕉");
		// Of the two products, the search keeps only 香蕉.
		assertEquals(1, products.getAdapter().getCount());
		RunApp.click(stock, R.id.ui_titlebar_help_btn);
		// The picker's title button starts ProductCreate; it is only started, not opened.
		assertEquals(ProductCreate.class.getName(), RunApp.nextActivity(stock, 2000).getComponent().getClassName());
		// The cycle stands for leaving the picker and coming back to it.
		picker.pause().stop().restart().start().resume();

		assertEquals(1, products.getAdapter().getCount());
		// After the resume the one row is still 香蕉, read from its stock_productTextValue.
		assertEquals("香蕉", ((TextView) products.getAdapter().getView(0, null, products).findViewById(R.id.stock_productTextValue)).getText().toString());
	}
}
