/*
 * Drives the purchase and purchase-return screens under Robolectric and checks the order rows in
 * T_PRODUCTDOC, the stock in T_STOCK and T_PRODUCT, and the templates and partner links they
 * produce. The pick helper adds one product through the multiselection list's quantity-and-price
 * dialog, and several tests then settle and save with SalesOrderTest.settleAndSave or type into
 * settlement fields with SalesOrderTest.enter. Most checks are arithmetic on the starting stock
 * given to ShopData.product; others cover input that is only a point or a minus sign, a
 * comma-decimal locale, and deletion that gives stock back. tearDown closes the database after
 * each test.
 */
package com.ixsalia.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.SalesOrderTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/** Taps the product row, types quantity and price in the edit dialog and confirms it. */
	static void pick(android.app.Activity screen, String name, String qty, String price) {
		ListView list = screen.findViewById(R.id.multiselection_indexed_list_main_list);
		// Robolectric runs no layout pass on its own, so the list is measured and laid out at 480
		// × 2000 pixels to make it create row views; only rows that fit in that height exist, so
		// the product must be among them.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		View rowView = null;
		// The loop stops at the first row whose name matches exactly; rows without a name view are
		// skipped.
		for (int i = 0; i < list.getChildCount() && rowView == null; i++) {
			TextView t = list.getChildAt(i).findViewById(R.id.multiselection_item_product_name);
			if (t != null && name.equals(t.getText().toString())) {
				rowView = list.getChildAt(i);
			}
		}
		// The product name is the failure message when no row matched.
		assertNotNull(name, rowView);
		rowView.findViewById(R.id.multiselection_item_product_container).performClick();
		RunApp.settle(100);
		// The row tap opens a dialog; quantity and price go into it as text and its confirm button
		// adds the line, followed by RunApp.settle.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_qty)).setText(qty);
		((TextView) dialog.findViewById(R.id.et_price)).setText(price);
		dialog.findViewById(R.id.btn_note_confirm).performClick();
		RunApp.settle(100);
	}

	@Test
	public void purchaseOrderIsSettledAndTakesStockIn() throws Exception {
		RunApp.loginDemo();
		// 7001 starts with 2 in stock and the order buys 5 at 28.
		ShopData.product(7001, "大米5kg", 2, 30);
		PurchasesMultiselectionActivity select = ShopData.openWindow("1205", PurchasesMultiselectionActivity.class);
		pick(select, "大米5kg", "5", "28");
		SalesOrderTest.settleAndSave(select);

		String[] doc = ShopData.row("select nProductQty, fPrice, fAmount, nStcokDirection, nWarehouseID from T_PRODUCTDOC"
				+ " where nProductID=7001 and nProductTransacType=100002");
		// The row holds 5 at 28 for 5 × 28 = 140 with direction 300001, and both stock tables end
		// at 2 + 5 = 7.
		assertEquals(5, Double.parseDouble(doc[0]), 0.001);
		assertEquals(28, Double.parseDouble(doc[1]), 0.001);
		assertEquals(140, Double.parseDouble(doc[2]), 0.001);
		assertEquals("300001", doc[3]);
		assertEquals(7, Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=7001")[0]), 0.001);
		assertEquals(7, Double.parseDouble(ShopData.row("select nStockQty from T_PRODUCT where _id=7001")[0]), 0.001);

		String orderNo = ShopData.row("select sOrderNo from T_PRODUCTDOC where nProductID=7001 and nProductTransacType=100002")[0];
		PurchasesHistoryActivity history = ShopData.openWindow("1248", PurchasesHistoryActivity.class);
		// getNextStartedActivity removes each queued intent, so this empty loop drains whatever
		// opening the history screen started, and the next intent read is the one the row tap
		// starts.
		while (shadowOf(history).getNextStartedActivity() != null) {
		}
		ShopData.tapRow(history, R.id.body, R.id.orderNo, orderNo);
		Intent detail = RunApp.nextActivity(history, 5000);
		// The detail intent carries the tapped order's number and the purchase type "100002".
		assertEquals(orderNo, detail.getStringExtra("sOrderNo"));
		assertEquals("100002", detail.getStringExtra("sProductTransacType"));
	}

	@Test
	public void tenPercentDiscountLowersTheSavedAmount() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7051, "茶叶500g", 0, 50);
		PurchasesMultiselectionActivity select = ShopData.openWindow("1205", PurchasesMultiselectionActivity.class);
		pick(select, "茶叶500g", "2", "50");
		RunApp.click(select, R.id.ui_titlebar_help_btn);
		PurchasesMultiselectionSettlementActivity settle = RunApp.open(RunApp.nextActivity(select, 5000));
		// The options button opens a further screen whose discount entry is clicked; the value
		// itself is then entered on the settlement screen.
		RunApp.click(settle, R.id.row_button_option);
		RunApp.click(RunApp.open(RunApp.nextActivity(settle, 5000)), R.id.layout_discount);
		// Typing 90 turns 2 × 50 = 100 into an amount of 90, received in full, with the unit price
		// derived as 90 / 2 = 45.
		SalesOrderTest.enter(settle.findViewById(R.id.row_discount_tv), "90");
		RunApp.click(settle, R.id.ui_titlebar_help_btn);

		// The three columns are joined with "|" so one string checks them all; SQLite prints these
		// real values with ".0".
		assertEquals("90.0|90.0|45.0", ShopData.row("select fAmount||'|'||fReceived||'|'||fPrice from T_PRODUCTDOC"
				+ " where nProductID=7051 and nProductTransacType=100002")[0]);
	}

	@Test
	public void purchaseReturnIsSettledAndTakesStockOut() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7101, "食用油5L", 10, 50);
		PurchasesReturnMultiselectionActivity select = ShopData.openWindow("1206", PurchasesReturnMultiselectionActivity.class);
		pick(select, "食用油5L", "4", "50");
		SalesOrderTest.settleAndSave(select);

		String[] doc = ShopData.row("select nProductQty, fAmount, nStcokDirection from T_PRODUCTDOC"
				+ " where nProductID=7101 and nProductTransacType=100016");
		// Return of 4 from 10 in stock: amount 4 × 50 = 200, type 100016, direction 300002, and
		// stock 10 − 4 = 6.
		assertEquals(4, Double.parseDouble(doc[0]), 0.001);
		assertEquals(200, Double.parseDouble(doc[1]), 0.001);
		assertEquals("300002", doc[2]);
		assertEquals(6, Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=7101")[0]), 0.001);
	}

	/** In a comma-decimal locale the price that leaving the field writes back still reads as a number the next time. */
	@Test
	public void newProductPriceKeepsItsPointInACommaLocale() throws Exception {
		RunApp.loginDemo();
		PurchasesMultiselectionActivity select = ShopData.openWindow("1205", PurchasesMultiselectionActivity.class);
		select.openAddProduct();
		Activity add = RunApp.open(RunApp.nextActivity(select, 5000));
		TextView price = add.findViewById(R.id.et_purchase_price);
		java.util.Locale locale = java.util.Locale.getDefault();
		// The default locale becomes Germany's, which writes a comma as the decimal separator, and
		// is restored in finally so later tests run under the old locale even when this one fails.
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			price.setText("2.5");
			// Calling the listener twice makes the second call read the text the first call wrote
			// back; after both, the field must still hold 2.5.
			price.getOnFocusChangeListener().onFocusChange(price, false);
			price.getOnFocusChangeListener().onFocusChange(price, false);
		} finally {
			java.util.Locale.setDefault(locale);
		}
		assertEquals("2.5", price.getText().toString());
	}

	@Test
	public void newProductPriceLeftAsALonePointDoesNotCrash() throws Exception {
		RunApp.loginDemo();
		PurchasesMultiselectionActivity select = ShopData.openWindow("1205", PurchasesMultiselectionActivity.class);
		select.openAddProduct();
		Activity add = RunApp.open(RunApp.nextActivity(select, 5000));
		TextView price = add.findViewById(R.id.et_purchase_price);
		price.setText(".");
		// A lone point is left as typed when focus leaves, and the listener must not throw.
		price.getOnFocusChangeListener().onFocusChange(price, false);
		assertEquals(".", price.getText().toString());
	}

	@Test
	public void quickPurchaseSavesTheOrderAndTakesStockIn() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7201, "白糖1kg", 1, 8);
		Purchases_create_quick_input quick = ShopData.openWindow("1240", Purchases_create_quick_input.class);
		// Window "1240" takes the product by typing its name; the saved row holds 3 × 7.5 = 22.5
		// and stock goes 1 + 3 = 4.
		RunApp.type(quick, R.id.sales_new_productAtw, "白糖1kg");
		RunApp.type(quick, R.id.sales_new_qtyValue, "3");
		RunApp.type(quick, R.id.sales_new_netPriceValue, "7.5");
		RunApp.click(quick, R.id.ui_titlebar_help_btn);

		String[] doc = ShopData.row("select nProductQty, fAmount, nStcokDirection from T_PRODUCTDOC"
				+ " where nProductID=7201 and nProductTransacType=100002");
		assertEquals(3, Double.parseDouble(doc[0]), 0.001);
		assertEquals(22.5, Double.parseDouble(doc[1]), 0.001);
		assertEquals("300001", doc[2]);
		assertEquals(4, Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=7201")[0]), 0.001);
	}

	@Test
	public void purchaseFromTheListIsSavedAndItsDeletionTakesTheStockBack() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7301, "面粉10kg", 2, 40);
		ShopData.product(7302, "玉米油", 0, 20);
		Purchases_new create = ShopData.openFromList("1253", Purchases.class, R.id.purchases_NewBtn);
		// The supplier is inserted while the create screen is already open; pickRow finds it in
		// the partner list that the partner button opens.
		ShopData.exec("insert into T_BPARTNER (_id, nShopID, sName, bIsVendor, bIsActive) values (7303, ?, '面粉厂', 'Y', 'Y')", ShopData.SHOP);
		ShopData.pickRow(create, R.id.purchases_new_bpartnerBtn, R.id.bp_lv, R.id.bPartnerNameValue, "面粉厂");
		RunApp.type(create, R.id.purchases_new_OrderNoValue, "JH0001");
		ShopData.pickProduct(create, R.id.purchases_new_productValue, "面粉10kg");
		// quantity, price and amount begun with the decimal point: no screen closes while they are typed
		RunApp.type(create, R.id.purchases_new_qtyValue, ".");
		RunApp.type(create, R.id.purchases_new_netPriceValue, "38");
		RunApp.type(create, R.id.purchases_new_qtyValue, ".");
		RunApp.type(create, R.id.purchases_new_AmountValue, ".");
		RunApp.type(create, R.id.purchases_new_qtyValue, "6");
		RunApp.type(create, R.id.purchases_new_AmountValue, ".");
		RunApp.type(create, R.id.purchases_new_qtyValue, "6");
		RunApp.type(create, R.id.purchases_new_netPriceValue, "38");
		RunApp.type(create, R.id.purchases_new_AmountValue, "228");
		RunApp.type(create, R.id.purchases_new_commentValue, "整袋");
		// a lone minus sign is refused when the item is added
		RunApp.type(create, R.id.purchases_new_qtyValue, "-");
		// This first add with "-" as the quantity is refused; the line is added only after 6 is
		// typed again.
		RunApp.click(create, R.id.purchases_new_tempSaveBtn);
		RunApp.type(create, R.id.purchases_new_qtyValue, "6");
		RunApp.click(create, R.id.purchases_new_tempSaveBtn);
		// The second line, 3 of 7302 for an amount of 60, is added with no price typed.
		ShopData.pickProduct(create, R.id.purchases_new_productValue, "玉米油");
		RunApp.type(create, R.id.purchases_new_qtyValue, "3");
		RunApp.type(create, R.id.purchases_new_AmountValue, "60");
		RunApp.click(create, R.id.purchases_new_tempSaveBtn);
		RunApp.click(create, R.id.purchases_new_submitBtn);

		String[] doc = ShopData.row("select sOrderNo, nProductQty, fAmount, nBPartnerID from T_PRODUCTDOC where nProductID=7301 and nProductTransacType=100002");
		assertEquals("JH0001", doc[0]);
		assertEquals("7303", doc[3]);
		assertEquals(6, Double.parseDouble(doc[1]), 0.001);
		assertEquals(228, Double.parseDouble(doc[2]), 0.001);
		// Stock traced: 7301 goes 2 + 6 = 8 and 7302 goes 0 + 3 = 3.
		assertEquals(8, Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=7301")[0]), 0.001);
		assertEquals(3, Double.parseDouble(ShopData.row("select nStockQty from T_PRODUCT where _id=7302")[0]), 0.001);

		Purchases_change change = ShopData.openFirstOrder("1253", Purchases.class, R.id.purchases_lv);
		// The change screen opened from the list carries the saved order number JH0001 as its
		// orderNo extra.
		assertEquals(doc[0], change.getIntent().getStringExtra("orderNo"));
		// saving the header keeps the item's comment
		RunApp.click(change, R.id.purchases_change_orderHeaderUpdateBtn);
		assertEquals("整袋", ShopData.row("select sText from T_PRODUCTDOC where nProductID=7301 and nProductTransacType=100002")[0]);
		// Deleting the whole order is confirmed with the positive button of the alert that the
		// delete tap shows.
		RunApp.click(change, R.id.purchases_change_orderHeaderDeleteBtn);
		android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.settle(100);

		// The nProductQty>0 filter picks the original item row of 7301 among its document rows; it
		// is flagged 1, and both stock tables go back from 8 to 2.
		assertEquals("1", ShopData.row("select nDeletionFlag from T_PRODUCTDOC where nProductID=7301 and nProductQty>0")[0]);
		assertEquals(2, Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=7301")[0]), 0.001);
		assertEquals(2, Double.parseDouble(ShopData.row("select nStockQty from T_PRODUCT where _id=7301")[0]), 0.001);
	}

	@Test
	public void purchaseReturnThatEmptiesTheWarehouseKeepsItsStockPrice() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7401, "酱油500ml", 4, 6);
		Purchases_new create = ShopData.openFromList("1250", Purchases.class, R.id.purchases_NewBtn);
		ShopData.pickProduct(create, R.id.purchases_new_productValue, "酱油500ml");
		// A quantity of −4 at 6 against a stock of 4 leaves 0, and fStockPrice must still be 6
		// rather than null.
		RunApp.type(create, R.id.purchases_new_qtyValue, "-4");
		RunApp.type(create, R.id.purchases_new_netPriceValue, "6");
		RunApp.click(create, R.id.purchases_new_tempSaveBtn);
		RunApp.click(create, R.id.purchases_new_submitBtn);

		String[] stock = ShopData.row("select nQuantity, fStockPrice from T_STOCK where nProductID=7401");
		assertEquals(0, Double.parseDouble(stock[0]), 0.001);
		assertNotNull(stock[1]);
		assertEquals(6, Double.parseDouble(stock[1]), 0.001);
	}

	@Test
	public void purchaseReturnFromTheListTakesTheSupplierTappedInThePartnerList() throws Exception {
		RunApp.loginDemo();
		android.content.ContentValues b = new android.content.ContentValues();
		b.put("nShopID", ShopData.SHOP);
		b.put("sName", "粮油批发");
		b.put("sContactPerson", "老王");
		b.put("sContactMobilePhone", "13900000001");
		b.put("bIsActive", "Y");
		b.put("bIsVendor", "Y");
		b.put("bIsCustomer", "N");
		// The supplier with contact details is inserted through a separate database handle, which
		// is closed before the screen opens.
		android.database.sqlite.SQLiteDatabase db = ShopData.db();
		db.insert("T_BPARTNER", null, b);
		db.close();
		Purchases_new create = ShopData.openFromList("1250", Purchases.class, R.id.purchases_NewBtn);
		ShopData.pickRow(create, R.id.purchases_new_bpartnerBtn, R.id.bp_lv, R.id.bPartnerNameValue, "粮油批发");
		// Choosing the supplier fills both the partner button text and the contact mobile field.
		assertEquals("粮油批发", ((TextView) create.findViewById(R.id.purchases_new_bpartnerBtn)).getText().toString());
		assertEquals("13900000001", ((TextView) create.findViewById(R.id.purchases_new_contactMobileValue)).getText().toString());
	}

	@Test
	public void purchaseIsSavedAsATemplateAndOpensAgainFromTheTemplateList() throws Exception {
		RunApp.loginDemo();
		ShopData.product(7701, "鸡蛋30枚", 0, 15);
		PurchasesMultiselectionActivity select = ShopData.openWindow("1205", PurchasesMultiselectionActivity.class);
		pick(select, "鸡蛋30枚", "2", "15");
		RunApp.click(select, R.id.ui_titlebar_help_btn);
		PurchasesMultiselectionSettlementActivity settle = RunApp.open(RunApp.nextActivity(select, 5000));
		// The template button asks for a name; the stored template name is the typed name with CG
		// put in front and keeps quantity 2.
		RunApp.click(settle, R.id.row_button_template);
		Dialog name = ShadowDialog.getLatestDialog();
		((TextView) name.findViewById(R.id.et_template_name)).setText("常购");
		name.findViewById(R.id.bt_ok).performClick();
		RunApp.settle(100);
		String[] template = ShopData.row("select nTemplateNo, sTemplateName, nProductQty, nProductTransacType from T_TEMPLATE where nProductID=7701");
		assertEquals("CG常购", template[1]);
		assertEquals(2, Double.parseDouble(template[2]), 0.001);

		select = ShopData.openWindow("1205", PurchasesMultiselectionActivity.class);
		// Called with a null view, this opens the template list; tapping the row sets a result
		// whose templateNo extra must match the stored nTemplateNo.
		select.onTemplateButtonClick(null);
		Intent pickTemplate = RunApp.nextActivity(select, 5000);
		PurchasesTemplateList templates = RunApp.open(pickTemplate);
		ShopData.tapRow(templates, R.id.lv_template, R.id.tv_template_name, "CG常购");
		assertEquals(template[0], shadowOf(templates).getResultIntent().getStringExtra("templateNo"));

		// the order opened from the template is paid in part to a supplier and saved
		shadowOf(select).receiveResult(pickTemplate, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
		// Handing the list's result back makes the multiselection screen start its settlement
		// screen with the template's lines.
		settle = RunApp.open(RunApp.nextActivity(select, 5000));
		ShopData.exec("insert into T_BPARTNER (_id, nShopID, sName, bIsVendor, bIsActive) values (7703, ?, '蛋品批发', 'Y', 'Y')", ShopData.SHOP);
		ShopData.pickRow(settle, R.id.row_bp, R.id.body, R.id.name, "蛋品批发");
		// Paying 20 of 2 × 15 = 30 to supplier 7703 saves amount 30, received 20 and that partner
		// id.
		SalesOrderTest.enter(settle.findViewById(R.id.row_realcost_et), "20");
		RunApp.click(settle, R.id.ui_titlebar_help_btn);
		assertEquals("30.0|20.0|7703", ShopData.row("select fAmount||'|'||fReceived||'|'||nBPartnerID from T_PRODUCTDOC"
				+ " where nProductID=7701 and nProductTransacType=100002")[0]);
	}

	@Test
	public void deletingOneLineOfAPurchaseTakesBackOnlyThatLinesStock() throws Exception {
		RunApp.loginDemo();
		ShopData.product(8201, "牛奶1L", 1, 10);
		ShopData.product(8202, "酸奶", 1, 5);
		PurchasesMultiselectionActivity select = ShopData.openWindow("1205", PurchasesMultiselectionActivity.class);
		pick(select, "牛奶1L", "4", "10");
		pick(select, "酸奶", "6", "5");
		SalesOrderTest.settleAndSave(select);
		// Stock traced: 8201 goes 1 + 4 = 5 and 8202 goes 1 + 6 = 7.
		assertEquals(5, Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=8201")[0]), 0.001);

		Purchases_change change = ShopData.openFirstOrder("1253", Purchases.class, R.id.purchases_lv);
		// The item list is shown, the 8202 line is tapped, and its delete is confirmed with the
		// positive button.
		RunApp.click(change, R.id.purchases_change_ItemListBtn);
		ShopData.tapRow(change, R.id.purchases_change_lv, R.id.productTextValue, "酸奶");
		RunApp.click(change, R.id.purchases_change_orderDeleteBtn);
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.settle(100);

		// Only the deleted line's stock comes back: 8202 returns to 1 and its document quantities
		// sum to 0, while 8201 stays at 5.
		assertEquals(1, Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=8202")[0]), 0.001);
		assertEquals(0, Double.parseDouble(ShopData.row("select sum(nProductQty) from T_PRODUCTDOC where nProductID=8202")[0]), 0.001);
		assertEquals(5, Double.parseDouble(ShopData.row("select nQuantity from T_STOCK where nProductID=8201")[0]), 0.001);
	}
}
