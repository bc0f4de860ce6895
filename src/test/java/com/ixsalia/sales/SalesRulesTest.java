/*
 * Checks that a sale is refused without writing anything when the minus-stock preference is off
 * and the quantity exceeds stock, both through the multiselection settlement and through the
 * quick-input screen. It also checks that an empty selection never reaches the settlement. Each
 * refusal is shown by no activity being started or a toast appearing, by no T_PRODUCTDOC row for
 * the product, and by T_STOCK staying unchanged.
 */
package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules a sale is saved under. */
@RunWith(RobolectricTestRunner.class)
public class SalesRulesTest {

	@After
	public void tearDown() {
		SalesFixture.reset();
	}

	/** The shop turns off selling below zero stock (the minus-stock setting). */
	private static void forbidMinusStock() {
		// commit writes synchronously, so the setting holds before the sales window is opened.
		RunApp.app().getSharedPreferences("com.ixsalia.milestone_preferences", 0).edit().putBoolean("cf_allowMinusStock", false).commit();
	}

	private static double stock(long productId) {
		// value returns null when the product has no T_STOCK row, and parseDouble then throws.
		return Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId));
	}

	@Test
	public void withoutMinusStockASaleBeyondTheStockIsRolledBack() throws Exception {
		SalesFixture.loginDemo();
		forbidMinusStock();
		// Stock is 2, against a sale of 5 below.
		long cola = SalesFixture.product("可乐", 3, 2);

		SalesMultiselectionActivity sales = ShopData.openWindow("1208", SalesMultiselectionActivity.class);
		SalesOrderTest.pickFirstProduct(sales, "5");
		SalesMultiselectionSettlementActivity settlement = SalesOrderTest.settleAndSave(sales);

		// Saving is pressed, yet no success screen starts, no line remains and stock stays at 2.
		assertNull(shadowOf(settlement).getNextStartedActivity());
		assertEquals("0", SalesFixture.value("select count(*) from T_PRODUCTDOC where nProductID=?", "" + cola));
		assertEquals(2, stock(cola), 0.001);
	}

	@Test
	public void withoutMinusStockAQuickSaleBeyondTheStockIsRefused() throws Exception {
		SalesFixture.loginDemo();
		forbidMinusStock();
		long juice = SalesFixture.product("果汁", 4, 1);

		Sales_new_quick_input quick = ShopData.openWindow("1239", Sales_new_quick_input.class);
		RunApp.type(quick, R.id.sales_new_productAtw, "果汁");
		RunApp.type(quick, R.id.sales_new_qtyValue, "3");
		RunApp.type(quick, R.id.sales_new_netPriceValue, "4");
		RunApp.click(quick, R.id.ui_titlebar_help_btn);

		// Stock 1 against 3 ordered: the toast prefixes the shared not-enough-stock message with
		// the warehouse label.
		assertEquals("默认仓库 " + quick.getString(R.string.sales_new_notEnoughStock), ShadowToast.getTextOfLatestToast());
		assertEquals("0", SalesFixture.value("select count(*) from T_PRODUCTDOC where nProductID=?", "" + juice));
		assertEquals(1, stock(juice), 0.001);
	}

	@Test
	public void aSaleWithNothingPickedDoesNotReachTheSettlement() throws Exception {
		SalesFixture.loginDemo();
		SalesFixture.product("可乐", 3, 2);

		SalesMultiselectionActivity sales = ShopData.openWindow("1208", SalesMultiselectionActivity.class);
		RunApp.click(sales, R.id.ui_titlebar_help_btn);

		// With no product picked, the button only shows a toast and starts no settlement.
		assertNull(shadowOf(sales).getNextStartedActivity());
		assertEquals(sales.getString(R.string.toast_no_selection), ShadowToast.getTextOfLatestToast());
	}
}
