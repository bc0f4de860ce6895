/*
 * Sells and returns products end to end through the multiselection, settlement and success
 * screens, then checks the T_PRODUCTDOC rows and T_STOCK quantities those screens wrote. The
 * helpers pick quantities in the product list's dialog, key digits on the settlement's popup
 * keypad, and press the title-bar button that moves each screen forward. SalesRulesTest and
 * SalesTemplateTest reuse the static helpers. Each step waits through RunApp.await, settle or
 * nextActivity before results are read, and tearDown resets the fixture's statics and database.
 */
package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;
import com.ixsalia.report.StatisticsByReceivedActivity;
import com.ixsalia.report.ui.ReportSummary;
import com.ixsalia.util.CommonUtil2;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderTest {

	@After
	public void tearDown() {
		SalesFixture.reset();
	}

	/** Picks qty of the list's first product in the open multiselection screen and confirms. */
	static void pickFirstProduct(MultiselectionForProductActivity sales, String qty) {
		pickProduct(sales, 0, qty);
	}

	/** Picks qty of the list's product at position in the open multiselection screen and confirms. */
	static void pickProduct(MultiselectionForProductActivity sales, int position, String qty) {
		// Waits until the adapter exists and holds more than position rows. position must
		// therefore be below the product count, or the wait runs out after 10000.
		RunApp.await(() -> sales.productAdapter != null && sales.productAdapter.getCount() > position, 10000);
		View row = sales.productAdapter.getView(position, null, sales.mainList);
		row.findViewById(R.id.multiselection_item_product_container).performClick();
		// The quantity dialog is taken as the newest dialog, so no other dialog may open between
		// the tap and this read.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		((TextView) dialog.findViewById(R.id.et_qty)).setText(qty);
		dialog.findViewById(R.id.btn_note_confirm).performClick();
		// Lets the confirm update the selection before the next pick or before settling.
		RunApp.settle(100);
	}

	/**
	 * Keypad button ids, indexed by digit value: KEYS[3] is the three key.
	 */
	private static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
			R.id.eight, R.id.nine };

	/** Taps a settlement field (received, discount rate or amount), keys digits on its dialog's keypad and confirms. */
	public static void enter(View field, String digits) {
		field.performClick();
		View input = ShadowDialog.getLatestDialog().findViewById(R.id.priceEdt);
		input.performClick();
		// The keypad is a popup window, not part of the dialog, so it is found as the
		// application's latest popup.
		View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (char c : digits.toCharArray()) {
			// Only '0' to '9' map into KEYS; any other character gives an index outside the array
			// and throws. For "30", the three key and then the zero key are tapped.
			keypad.findViewById(KEYS[c - '0']).performClick();
		}
		// OK closes the keypad; the settle then lets the settlement fields refresh before they are
		// read.
		keypad.findViewById(R.id.ok).performClick();
		RunApp.settle(100);
	}

	/** Goes on from the products picked on the selection screen to its settlement and saves there; returns the settlement. */
	public static <T extends Activity> T settleAndSave(Activity selection) throws Exception {
		// The same title-bar button first moves from selection to settlement and then saves the
		// settlement.
		RunApp.click(selection, R.id.ui_titlebar_help_btn);
		T settlement = RunApp.open(RunApp.nextActivity(selection, 5000));
		RunApp.click(settlement, R.id.ui_titlebar_help_btn);
		return settlement;
	}

	/** Sells qty of the shop's only product through the sales screens; returns the order number. */
	static String sell(long productId, String qty) throws Exception {
		SalesMultiselectionActivity sales = ShopData.openWindow("1208", SalesMultiselectionActivity.class);
		pickFirstProduct(sales, qty);
		SalesMultiselectionSettlementActivity settlement = settleAndSave(sales);
		// Waiting for the success screen ensures the row is stored before it is read; the query
		// returns null when no line exists for the product.
		RunApp.nextActivity(settlement, 5000);
		return SalesFixture.value("select sOrderNo from T_PRODUCTDOC where nProductID=?", "" + productId);
	}

	@Test
	public void salesOrderSavesRowsAndTakesStockOut() throws Exception {
		SalesFixture.loginDemo();
		// Stock starts at 10, price 5.
		long productId = SalesFixture.product("苹果", 5, 10);

		SalesMultiselectionActivity sales = ShopData.openWindow("1208", SalesMultiselectionActivity.class);
		pickFirstProduct(sales, "3");
		SalesMultiselectionSettlementActivity settlement = settleAndSave(sales);

		Intent success = RunApp.nextActivity(settlement, 5000);
		assertEquals(SalesSuccessActivity.class.getName(), success.getComponent().getClassName());
		// The line holds 3 at 5 = 15.0, with the direction code that orderLine also writes for
		// non-return types; stock drops 10 - 3 = 7.
		assertEquals("3|15.0|300002", SalesFixture.value("select nProductQty||'|'||fAmount||'|'||nStcokDirection from T_PRODUCTDOC"
				+ " where nProductID=? and nProductTransacType=100001", "" + productId));
		assertEquals(7, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);
		RunApp.open(success);
	}

	@Test
	public void salesReturnSavesRowsAndPutsStockBack() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("梨", 4, 10);

		SalesReturnMultiselectionActivity returns = ShopData.openWindow("1209", SalesReturnMultiselectionActivity.class);
		pickFirstProduct(returns, "2");
		SalesReturnMultiselectionSettlementActivity settlement = settleAndSave(returns);

		Intent success = RunApp.nextActivity(settlement, 5000);
		assertEquals(SalesReturnSuccessActivity.class.getName(), success.getComponent().getClassName());
		// Returning 2 at 4 stores 8.0 with the direction code that orderLine gives returns, and
		// stock rises 10 + 2 = 12.
		assertEquals("2|8.0|300001", SalesFixture.value("select nProductQty||'|'||fAmount||'|'||nStcokDirection from T_PRODUCTDOC"
				+ " where nProductID=? and nProductTransacType=100015", "" + productId));
		assertEquals(12, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);
		RunApp.open(success);
	}

	@Test
	public void returnRefundsPartOfItsAmount() throws Exception {
		SalesFixture.loginDemo();
		long customer = SalesFixture.partner("孙七", "13700000000");
		long productId = SalesFixture.product("桃", 4, 10);

		SalesReturnMultiselectionActivity returns = ShopData.openWindow("1209", SalesReturnMultiselectionActivity.class);
		pickFirstProduct(returns, "2");
		RunApp.click(returns, R.id.ui_titlebar_help_btn);
		SalesReturnMultiselectionSettlementActivity settlement = RunApp.open(RunApp.nextActivity(returns, 5000));
		// Only 5 of the 2 × 4 = 8 is refunded; the customer is picked from the settlement's
		// partner list so the row records its id.
		enter(settlement.findViewById(R.id.row_realcost_et), "5");
		ShopData.pickRow(settlement, R.id.row_bp, R.id.body, R.id.name, "孙七");
		RunApp.click(settlement, R.id.ui_titlebar_help_btn);
		RunApp.nextActivity(settlement, 5000);

		assertEquals("8.0|5.0|" + customer, SalesFixture.value("select fAmount||'|'||fReceived||'|'||nBPartnerID from T_PRODUCTDOC"
				+ " where nProductID=? and nProductTransacType=100015", "" + productId));
	}

	@Test
	public void partPaymentLeavesTheCustomerOwingTheRest() throws Exception {
		// As in the history test, Robolectric's clock is set to the wall clock so the receivables
		// report covers the month the sale is stamped in.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		SalesFixture.loginDemo();
		long customer = SalesFixture.partner("赵六", "13900000000");
		SalesFixture.product("苹果", 5, 10);
		SalesFixture.product("香蕉", 17, 10);

		SalesMultiselectionActivity sales = ShopData.openWindow("1208", SalesMultiselectionActivity.class);
		// The expected 54 relies on the apple being listed first: 4 × 5 + 2 × 17 = 20 + 34 = 54.
		pickProduct(sales, 0, "4");
		pickProduct(sales, 1, "2");
		RunApp.click(sales, R.id.ui_titlebar_help_btn);
		SalesMultiselectionSettlementActivity settlement = RunApp.open(RunApp.nextActivity(sales, 5000));
		// 30 is received, which leaves 54 - 30 = 24 owed.
		enter(settlement.findViewById(R.id.row_realcost_et), "30");
		ShopData.pickRow(settlement, R.id.row_bp, R.id.body, R.id.name, "赵六");
		RunApp.click(settlement, R.id.ui_titlebar_help_btn);
		RunApp.nextActivity(settlement, 5000);

		// The sums run over both lines; max yields the single partner id that every line carries.
		assertEquals("54.0|30.0|" + customer, SalesFixture.value("select sum(fAmount)||'|'||sum(fReceived)||'|'||max(nBPartnerID) from T_PRODUCTDOC"
				+ " where nProductTransacType=100001"));
		Activity window = ShopData.openWindow("1218", StatisticsByReceivedActivity.class);
		// The report summary's list adapter is unwrapped to reach its row maps; the first row must
		// hold the 24 still owed, shown with two decimals.
		BaseAdapter receivables = CommonUtil2.unwrapAdapter(((ReportSummary) RunApp.open(RunApp.nextActivity(window, 5000))).listView);
		RunApp.await(() -> receivables.getCount() > 0, 10000);
		assertTrue(receivables.getItem(0).toString(), ((Map<?, ?>) receivables.getItem(0)).containsValue("24.00"));
	}
}
