package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.MultiselectionForProductActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SalesOrderTest {

	@After
	public void tearDown() {
		SalesFixture.reset();
	}

	/** Picks qty of the list's first product in the open multiselection screen and confirms. */
	static void pickFirstProduct(MultiselectionForProductActivity sales, String qty) {
		RunApp.await(() -> sales.productAdapter != null && sales.productAdapter.getCount() > 0, 10000);
		View row = sales.productAdapter.getView(0, null, sales.mainList);
		row.findViewById(R.id.multiselection_item_product_container).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		((TextView) dialog.findViewById(R.id.et_qty)).setText(qty);
		dialog.findViewById(R.id.btn_note_confirm).performClick();
		RunApp.settle(100);
	}

	/** Sells qty of the shop's only product through the sales screens; returns the order number. */
	static String sell(long productId, String qty) throws Exception {
		SalesMultiselectionActivity sales = RunApp.open(SalesFixture.window("1208", SalesMultiselectionActivity.class));
		pickFirstProduct(sales, qty);
		RunApp.click(sales, R.id.ui_titlebar_help_btn);
		SalesMultiselectionSettlementActivity settlement = RunApp.open(RunApp.nextActivity(sales, 5000));
		RunApp.click(settlement, R.id.ui_titlebar_help_btn);
		RunApp.nextActivity(settlement, 5000);
		return SalesFixture.value("select sOrderNo from T_PRODUCTDOC where nProductID=?", "" + productId);
	}

	@Test
	public void salesOrderSavesRowsAndTakesStockOut() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("苹果", 5, 10);

		SalesMultiselectionActivity sales = RunApp.open(SalesFixture.window("1208", SalesMultiselectionActivity.class));
		pickFirstProduct(sales, "3");
		RunApp.click(sales, R.id.ui_titlebar_help_btn);

		SalesMultiselectionSettlementActivity settlement = RunApp.open(RunApp.nextActivity(sales, 5000));
		RunApp.click(settlement, R.id.ui_titlebar_help_btn);

		Intent success = RunApp.nextActivity(settlement, 5000);
		assertEquals(SalesSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("3|15.0|300002", SalesFixture.value("select nProductQty||'|'||fAmount||'|'||nStcokDirection from T_PRODUCTDOC"
				+ " where nProductID=? and nProductTransacType=100001", "" + productId));
		assertEquals(7, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);
		RunApp.open(success);
	}

	@Test
	public void salesReturnSavesRowsAndPutsStockBack() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("梨", 4, 10);

		SalesReturnMultiselectionActivity returns = RunApp.open(SalesFixture.window("1209", SalesReturnMultiselectionActivity.class));
		pickFirstProduct(returns, "2");
		RunApp.click(returns, R.id.ui_titlebar_help_btn);

		SalesReturnMultiselectionSettlementActivity settlement = RunApp.open(RunApp.nextActivity(returns, 5000));
		RunApp.click(settlement, R.id.ui_titlebar_help_btn);

		Intent success = RunApp.nextActivity(settlement, 5000);
		assertEquals(SalesReturnSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("2|8.0|300001", SalesFixture.value("select nProductQty||'|'||fAmount||'|'||nStcokDirection from T_PRODUCTDOC"
				+ " where nProductID=? and nProductTransacType=100015", "" + productId));
		assertEquals(12, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);
		RunApp.open(success);
	}
}
