/*
 * Robolectric tests for creating a sale or a return from the sales list windows, and for the line
 * arithmetic of Sales_new. saveThreeFrom runs the whole flow: it logs in, adds a product and a
 * customer, opens the list window, picks both in their screens, types a quantity of 3 and saves.
 * It keeps the customer id and the AfterSubmitActivity intent in fields. Tests set unstocked or
 * discount before calling it to change that flow, then check the saved T_PRODUCTDOC and T_STOCK
 * rows or continue from the after-save screen. The arithmetic tests type into Sales_new directly
 * and read its fields.
 */
package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.stock.Stock;
import com.ixsalia.util.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SalesCreateTest {
	/**
	 * Set by saveThreeFrom to the id SalesFixture.partner returned and compared with nBPartnerID.
	 */
	private long partnerId;
	/**
	 * The intent started after saving; a test opens it to continue from the after-save screen.
	 */
	private Intent after;
	/**
	 * When true before saveThreeFrom, the product's stock row is deleted and zero-stock listing is
	 * turned off.
	 */
	private boolean unstocked;
	/**
	 * When not null, typed as the discount before saving. JUnit makes a new instance per test, so
	 * these fields start unset in each test.
	 */
	private String discount;

	@After
	public void tearDown() {
		SalesFixture.reset();
	}

	@Test
	public void newOrderFromSalesListSavesRowsAndTakesStockOut() throws Exception {
		long productId = saveThreeFrom("1251");
		// 3 × 5 = 15, stock direction 300002, and the picked customer.
		assertEquals("3|15.0|300002|" + partnerId, SalesFixture.value("select nProductQty||'|'||fAmount||'|'||nStcokDirection||'|'||nBPartnerID"
				+ " from T_PRODUCTDOC where nProductID=? and nProductTransacType=100001", "" + productId));
		// 10 less the 3 sold.
		assertEquals(7, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);
	}

	@Test
	public void newReturnFromReturnListSavesRowsAndPutsStockBack() throws Exception {
		long productId = saveThreeFrom("1252");
		// From return window 1252 the document is type 100015 with direction 300001, and the stock
		// rises from 10 to 13.
		assertEquals("3|300001", SalesFixture.value("select nProductQty||'|'||nStcokDirection from T_PRODUCTDOC"
				+ " where nProductID=? and nProductTransacType=100015", "" + productId));
		assertEquals(13, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);
	}

	@Test
	public void aSaleOfAProductWithNoStockYetLeavesMinusStock() throws Exception {
		unstocked = true;
		long productId = saveThreeFrom("1251");
		String[] stock = ShopData.row("select nQuantity, fStockAmount from T_STOCK where nProductID=?", "" + productId);
		// With no stock row beforehand, the sale of 3 leaves −3 in quantity and −7.5 in
		// fStockAmount.
		assertEquals(-3, Double.parseDouble(stock[0]), 0.001);
		assertEquals(-7.5, Double.parseDouble(stock[1]), 0.001);
	}

	@Test
	public void smsAfterSavingTextsTheCustomerAndGoesBackToTheList() throws Exception {
		saveThreeFrom("1251");
		AfterSubmitActivity done = RunApp.open(after);
		RunApp.click(done, R.id.llSendSMS);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.bt_sms_send_send).performClick();
		// The text goes to the number given to SalesFixture.partner, and sending returns to the
		// Sales list.
		assertEquals("13900000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(Sales.class.getName(), RunApp.nextActivity(done, 2000).getComponent().getClassName());
	}

	@Test
	public void discountedOrderRecordsTheDiscountedAmountAsReceived() throws Exception {
		discount = "90";
		long productId = saveThreeFrom("1251");
		// 90 is taken as a percentage: 15 × 90 / 100 = 13.5, recorded as received.
		assertEquals(13.5, Double.parseDouble(SalesFixture.value("select fReceived from T_PRODUCTDOC where nProductID=?"
				+ " and nProductTransacType=100001", "" + productId)), 0.001);
	}

	@Test
	public void typedPriceGivesTheLineAmount() throws Exception {
		SalesFixture.loginDemo();
		Sales_new sales = RunApp.open(new Intent(RunApp.app(), Sales_new.class));
		RunApp.type(sales, R.id.sales_new_qtyValue, "2");
		RunApp.type(sales, R.id.sales_new_netPriceValue, "5");
		// 2 × 5, shown with two decimals.
		assertEquals("10.00", sales.amountValue.getText().toString());
	}

	@Test
	public void priceAndAmountCanBeTypedWhileTheQuantityIsHalfTyped() throws Exception {
		SalesFixture.loginDemo();
		Sales_new sales = RunApp.open(new Intent(RunApp.app(), Sales_new.class));
		RunApp.type(sales, R.id.sales_new_qtyValue, ".");
		RunApp.type(sales, R.id.sales_new_netPriceValue, "5");
		RunApp.type(sales, R.id.sales_new_AmountValue, "10");
		// With a "." quantity, the price and amount keep exactly what was typed.
		assertEquals("5", sales.netPriceValue.getText().toString());
		assertEquals("10", sales.amountValue.getText().toString());
	}

	@Test
	public void quantityOrPriceTypedAsADivisionGivesTheLineAmount() throws Exception {
		SalesFixture.loginDemo();
		Sales_new sales = RunApp.open(new Intent(RunApp.app(), Sales_new.class));
		RunApp.type(sales, R.id.sales_new_netPriceValue, "6");
		RunApp.type(sales, R.id.sales_new_qtyValue, "1/3");
		// 1.98 matches 0.33 × 6, and 0.99 below matches 3 × 0.33, so the division is taken to two
		// decimals before multiplying.
		assertEquals("1.98", sales.amountValue.getText().toString());
		RunApp.type(sales, R.id.sales_new_qtyValue, "3");
		RunApp.type(sales, R.id.sales_new_netPriceValue, "1/3");
		assertEquals("0.99", sales.amountValue.getText().toString());
	}

	private long saveThreeFrom(String windowId) throws Exception {
		// lastClickTime is static and outlives a single test, so it is zeroed before any click
		// here.
		ReflectionHelpers.setStaticField(CommonUtil.class, "lastClickTime", 0L);
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("苹果", 5, 10);
		if (unstocked) {
			// a product never stocked, listed by product (the settings switch for zero stock is off)
			ShopData.exec("delete from T_STOCK where nProductID=?", productId);
			// commit writes the preference synchronously, so the switch is stored before the
			// window reads it.
			RunApp.app().getSharedPreferences("com.ixsalia.milestone_preferences", 0).edit().putBoolean("cf_containZeroStockConf", false).commit();
		}
		partnerId = SalesFixture.partner("王五", "13900000000");

		Sales sales = ShopData.openWindow(windowId, Sales.class);
		RunApp.click(sales, R.id.sale_NewBtn);
		SalesCreate create = RunApp.open(RunApp.nextActivity(sales, 2000));
		RunApp.click(create, R.id.sales_new_bpartnerLayout);
		Intent partnerPick = RunApp.nextActivity(create, 2000);
		BusinessPartner partners = RunApp.open(partnerPick);
		ListView partnerRows = partners.findViewById(R.id.body);
		RunApp.await(() -> partnerRows.getAdapter() != null && partnerRows.getAdapter().getCount() > 0, 10000);
		// The first partner row is clicked through a view its adapter built, and the result goes
		// back with the intent that started the picker.
		partnerRows.performItemClick(partnerRows.getAdapter().getView(0, null, partnerRows), 0, 0);
		shadowOf(create).receiveResult(partnerPick, shadowOf(partners).getResultCode(), shadowOf(partners).getResultIntent());
		// A new line is added before the product field is used.
		RunApp.click(create, R.id.sales_new_AddItemLayout);
		RunApp.click(create, R.id.sales_new_productLayout);
		Intent pick = RunApp.nextActivity(create, 2000);
		Stock stock = RunApp.open(pick);
		ListView products = stock.findViewById(R.id.stock_lv);
		RunApp.await(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0, 10000);
		// Opened from a sale, the picker labels the row's price as the sale price.
		assertEquals("售价:", ((TextView) products.getAdapter().getView(0, null, products).findViewById(R.id.po_salePriceLabel)).getText().toString());
		products.performItemClick(null, 0, 0);
		shadowOf(create).receiveResult(pick, shadowOf(stock).getResultCode(), shadowOf(stock).getResultIntent());
		RunApp.type(create, R.id.sales_new_qtyValue, "3");
		// help_btn2 is clicked before the discount is typed and before the save with help_btn.
		RunApp.click(create, R.id.ui_titlebar_help_btn2);
		if (discount != null) {
			RunApp.type(create, R.id.sales_new_discountValue, discount);
		}
		RunApp.click(create, R.id.ui_titlebar_help_btn);

		// Kept in the field for tests that go on from the after-save screen.
		after = RunApp.nextActivity(create, 5000);
		assertEquals(AfterSubmitActivity.class.getName(), after.getComponent().getClassName());
		return productId;
	}
}
