/*
 * Exercises the product screens against the app database and the cloud server rule. One test
 * creates a product whose name comes from a barcode lookup and is later found by a pinyin search.
 * Others change stock quantity and stock price per warehouse, edit, copy and delete a product, and
 * use several older screens in the milestone package. ShopData helpers seed products and
 * warehouses, open list windows and read rows back, so most assertions are SQL reads of T_PRODUCT,
 * T_STOCK and T_PRODUCTDOC after a save. The cloud rule begins unstarted, and only the tests that
 * need a lookup start it.
 */
package com.ixsalia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	@Rule
	public final StandInServer cloud = StandInServer.unstarted();

	/** Each test taps save once; the double-tap guard's clock is the JVM's, shared by earlier tests. */
	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(com.ixsalia.util.CommonUtil.class, "lastClickTime", 0L);
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void newProductTakesTheCloudNameForItsBarcodeIsSavedAndFoundByItsPinyin() throws Exception {
		// The server's data is the SQLite file shop_77.db, written through JDBC before start() so
		// that the barcode lookup has one row to find.
		try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + new File(cloud.dir, "shop_77.db"), new Properties());
				Statement s = c.createStatement()) {
			s.execute("create table T_PRODUCT (_id INTEGER, sProductName TEXT, sBarcode TEXT)");
			s.execute("insert into T_PRODUCT values (1, '矿泉水550ml', '6901234567892')");
		}
		cloud.start();

		RunApp.loginDemo();
		ProductCreate create = ShopData.openFromList("1200", ProductList.class, R.id.ui_titlebar_help_btn);
		// The name is cleared first, so the wait below can only be met when the lookup fills it.
		RunApp.type(create, R.id.po_productValue, "");
		RunApp.type(create, R.id.po_barcodeValue, "6901234567892");
		RunApp.await(() -> create.productNameEdit.getText().length() > 0, 10000);
		assertEquals("矿泉水550ml", create.productNameEdit.getText().toString());

		RunApp.type(create, R.id.po_buyPriceValue, "1.5");
		RunApp.type(create, R.id.po_salePriceValue, "2.5");
		RunApp.type(create, R.id.po_amountEdt, "10");
		RunApp.click(create, R.id.ui_titlebar_help_btn);

		String[] p = ShopData.row("select _id, fBuyPrice, fSalePrice, nStockQty from T_PRODUCT where sProductName=? and sBarcode=?",
				"矿泉水550ml", "6901234567892");
		assertEquals(1.5, Double.parseDouble(p[1]), 0.001);
		assertEquals(2.5, Double.parseDouble(p[2]), 0.001);
		// The stock typed on creation lands both in the product's nStockQty and as a T_STOCK
		// quantity.
		assertEquals(10, Double.parseDouble(p[3]), 0.001);
		String[] stock = ShopData.row("select sum(nQuantity) from T_STOCK where nProductID=?", p[0]);
		assertEquals(10, Double.parseDouble(stock[0]), 0.001);
		// After the save the screen stays open and clears its name field for the next product.
		assertTrue(create.productNameEdit.getText().toString().isEmpty());

		// found by the pinyin of its name in the product search
		ProductList search = ShopData.openWindow("1200", ProductList.class);
		RunApp.click(search, R.id.query);
		// The search text is set on the fragment's field directly. The list filters
		// asynchronously, so the test waits until exactly one row matches.
		search.searchFragment.getSearchEdit().setText("kuangquan");
		RunApp.await(() -> search.adapter.getCount() == 1 && "矿泉水550ml".equals(search.adapter.getRow(0).get("productName")), 5000);
	}

	@Test
	public void stockQuantityAndPriceOfAProductAreChangedPerWarehouse() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7401, "酱油500ml", 5, 6);
		// A second warehouse exists so the per-warehouse screens show more than one row; only the
		// default warehouse is edited.
		ShopData.exec("insert into T_WAREHOUSE(_id, nShopID, sName, sIsActive) values (1338293749901, ?, '二号仓库', 'Y')", ShopData.SHOP);
		ProductList list = ShopData.openWindow("1200", ProductList.class);
		ShopData.tapRow(list, R.id.body, R.id.productName, "酱油500ml");
		Intent edit = RunApp.nextActivity(list, 5000);
		ProductChange change = RunApp.open(edit);
		// The quantity row must be clickable for this product.
		assertTrue(change.findViewById(R.id.qtyLinearLayout).isClickable());
		RunApp.click(change, R.id.qtyLinearLayout);
		ProductChangeQtyOrPrice qty = RunApp.open(RunApp.nextActivity(change, 5000));
		editWarehouse(qty, "默认仓库", "12");
		RunApp.click(qty, R.id.ui_titlebar_help_btn);
		assertTrue(qty.isFinishing());
		assertEquals(12, Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=7401")[0]), 0.001);
		assertEquals(12, Double.parseDouble(ShopData.row("select nStockQty from T_PRODUCT where _id=7401")[0]), 0.001);
		// The change books a document row for the difference: the new 12 less the 5 the seeded
		// rows start with gives 7.
		assertEquals(7, Double.parseDouble(ShopData.row("select sum(nProductQty) from T_PRODUCTDOC where nProductID=7401")[0]), 0.001);

		change = RunApp.open(edit);
		RunApp.click(change, R.id.stockPriceLinearLayout);
		ProductChangeQtyOrPrice price = RunApp.open(RunApp.nextActivity(change, 5000));
		editWarehouse(price, "默认仓库", "8");
		RunApp.click(price, R.id.ui_titlebar_help_btn);
		// Changing the stock price of the same warehouse leaves its quantity of 12 as it was.
		assertEquals(8, Double.parseDouble(ShopData.row("select fStockPrice from T_STOCK where nProductID=7401")[0]), 0.001);
		assertEquals(12, Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=7401")[0]), 0.001);
	}

	/** Types the value into the row of that warehouse, then leaves the field. */
	static void editWarehouse(ProductChangeQtyOrPrice screen, String warehouse, String value) {
		android.view.ViewGroup rows = screen.findViewById(R.id.body);
		// Every row is checked, and a warehouse name with no matching row types nothing. Focus is
		// given and then taken, so the field goes through the same focus change as a user typing
		// and moving on.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (warehouse.equals(((android.widget.TextView) row.findViewById(R.id.warehouseName)).getText().toString())) {
				EditText edit = row.findViewById(R.id.QtyOrPrice_edit);
				edit.requestFocus();
				edit.setText(value);
				edit.clearFocus();
			}
		}
	}

	@Test
	public void productIsEditedCopiedAndDeleted() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7501, "醋500ml", 3, 4);
		ProductList list = ShopData.openWindow("1200", ProductList.class);
		ShopData.tapRow(list, R.id.body, R.id.productName, "醋500ml");
		Intent edit = RunApp.nextActivity(list, 5000);
		ProductChange change = RunApp.open(edit);
		RunApp.type(change, R.id.po_productValue, "陈醋500ml");
		RunApp.type(change, R.id.po_salePriceValue, "9.5");
		RunApp.click(change, R.id.ui_titlebar_help_btn);
		String[] p = ShopData.row("select sProductName, fSalePrice from T_PRODUCT where _id=7501");
		assertEquals("陈醋500ml", p[0]);
		assertEquals(9.5, Double.parseDouble(p[1]), 0.001);

		change = RunApp.open(edit);
		// Copy opens a create screen prefilled from the edited product, with the new name and the
		// 9.5 sale price.
		RunApp.click(change, R.id.po_copyButton);
		ProductCreate copy = RunApp.open(RunApp.nextActivity(change, 5000));
		assertEquals("陈醋500ml", copy.productNameEdit.getText().toString());
		RunApp.type(copy, R.id.po_productValue, "陈醋1L");
		RunApp.click(copy, R.id.ui_titlebar_help_btn);
		assertEquals(9.5, Double.parseDouble(ShopData.row("select fSalePrice from T_PRODUCT where sProductName='陈醋1L'")[0]), 0.001);

		change = RunApp.open(edit);
		RunApp.click(change, R.id.po_deleteButton);
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// Deleting needs the confirmation's positive button. The product row is kept with status
		// 600003 instead of being removed, and the result intent carries the action
		// product_delete.
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.settle(100);
		assertEquals("600003", ShopData.row("select nProductStatus from T_PRODUCT where _id=7501")[0]);
		assertEquals("product_delete", shadowOf(change).getResultIntent().getAction());
	}

	/** The older product screens: an edit keeps the product's type; an emptied quantity books no stock change. */
	@Test
	public void olderProductScreensKeepTheTypeAndTheStockOfTheProduct() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7601, "白糖1kg", 5, 6);
		// The type is changed so the edit is checked against a value other than the seeded one.
		ShopData.exec("update T_PRODUCT set nProductType=500001 where _id=7601");
		Intent edit = new Intent(RunApp.app(), com.ixsalia.milestone.Product_Change.class).putExtra("_id", 7601L);
		android.app.Activity change = RunApp.open(edit);
		RunApp.type(change, R.id.po_salePriceValue, "13");
		RunApp.click(change, R.id.ui_titlebar_help_btn);
		// Type and price are joined into one SQL value so both are checked at once.
		assertEquals("500001|13.0", ShopData.row("select nProductType||'|'||fSalePrice from T_PRODUCT where _id=7601")[0]);

		android.app.Activity qty = RunApp.open(new Intent(RunApp.app(), com.ixsalia.milestone.productChangeQty.class)
				.putExtra("nProductID", 7601L).putExtra("sProductName", "白糖1kg").putExtra("nProductUnit", 400001L));
		// An emptied quantity is saved as it is, and both counts stay at 5 afterwards.
		RunApp.type(qty, R.id.pc_productQtyEdt, "");
		RunApp.click(qty, R.id.ui_titlebar_help_btn);
		assertEquals("5|5", ShopData.row("select nStockQty||'|'||(select sum(nQuantity) from T_STOCK where nProductID=7601)"
				+ " from T_PRODUCT where _id=7601")[0]);
	}

	/** The older price change: a pause keeps the picked warehouse and the typed price, which the save books there. */
	@Test
	public void olderPriceChangeKeepsThePickedWarehouseOverAPause() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7801, "食盐500g", 5, 2);
		ShopData.exec("insert into T_WAREHOUSE(_id, nShopID, sName, sIsActive) values (1338293749901, ?, '二号仓库', 'Y')", ShopData.SHOP);
		ActivityController<com.ixsalia.milestone.productChangePrice> screen = Robolectric.buildActivity(com.ixsalia.milestone.productChangePrice.class,
				new Intent(RunApp.app(), com.ixsalia.milestone.productChangePrice.class).putExtra("nProductID", 7801L)
						.putExtra("sProductName", "食盐500g").putExtra("nProductUnit", 400001L)).setup();
		// The second warehouse is picked before the price is typed.
		ShopData.pickWarehouse(screen.get(), R.id.pc_warehouseLl, "二号仓库");
		RunApp.type(screen.get(), R.id.pc_productPriceEdt, "3");
		// The pause and resume come between the input and the save, so the screen must keep both
		// the warehouse and the price across them.
		screen.pause().resume();
		RunApp.click(screen.get(), R.id.ui_titlebar_help_btn);
		// The booked row carries the second warehouse's id and the price 3.
		assertEquals("1338293749901|3.0", ShopData.row("select nWarehouseID||'|'||fPrice from T_PRODUCTDOC where nProductID=7801")[0]);
	}

	/** The older product list: a data download that a pause cuts off is offered again. */
	@Test
	public void olderProductListOffersADownloadThatAPauseCutOffAgain() throws Exception {
		RunApp.loginDemo();
		// With this T_STRING row in place, the list is expected to open with a download prompt,
		// which is accepted below.
		ShopData.exec("insert into T_STRING(_id, nFieldType, sFieldName, sFieldValue, sIsActive, nShopID) values (7901, 220001, 'web_version', '1', 'Y', ?)", ShopData.SHOP);
		ActivityController<com.ixsalia.milestone.productList> list = Robolectric.buildActivity(com.ixsalia.milestone.productList.class).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.settle(100);
		// Accepting the prompt turns it into a progress dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
		list.pause();
		// A new list instance after the pause must offer the prompt again, not a progress dialog.
		RunApp.open(new Intent(RunApp.app(), com.ixsalia.milestone.productList.class));
		android.app.AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again.isShowing() && !(again instanceof android.app.ProgressDialog));
	}

	@Test
	public void olderCreateScreenSavesTheStockStatusItShows() throws Exception {
		RunApp.loginDemo();
		android.app.Activity create = RunApp.open(new Intent(RunApp.app(), com.ixsalia.milestone.Product_Create.class).putExtra("_id", 0L));
		RunApp.type(create, R.id.po_productValue, "红糖1kg");
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		// Only the name is typed, and the saved status must be 600001.
		assertEquals("600001", ShopData.row("select nProductStatus from T_PRODUCT where sProductName='红糖1kg'")[0]);
	}

	@Test
	public void unknownBarcodeIsReportedAndAProductWithoutNameIsNotSaved() throws Exception {
		// Started with no shop data file written, so the lookup below finds nothing.
		cloud.start();
		RunApp.loginDemo();
		ProductCreate create = ShopData.openFromList("1200", ProductList.class, R.id.ui_titlebar_help_btn);
		RunApp.type(create, R.id.po_productValue, "");
		RunApp.type(create, R.id.po_barcodeValue, "6909999999999");
		// The failure shows in the barcode hint text, and the name stays empty.
		RunApp.await(() -> create.getString(R.string.ui_201404_barcode_get_fail).equals(create.barcodeHint.getText().toString()), 10000);
		assertEquals("", create.productNameEdit.getText().toString());

		RunApp.type(create, R.id.po_buyPriceValue, "1");
		RunApp.type(create, R.id.po_salePriceValue, "2");
		// Without a name the save is refused: no row is written, a toast ends in the
		// required-fields text, and focus moves to the name field.
		RunApp.click(create, R.id.ui_titlebar_help_btn);
		assertEquals(null, ShopData.row("select _id from T_PRODUCT where sBarcode='6909999999999'"));
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().endsWith(create.getString(R.string.ui_201404_requiredFields)));
		assertTrue(create.productNameEdit.hasFocus());
	}
}
