/*
 * Robolectric tests for preorders. Window 1254 lists them, and its add button leads through
 * product picking and settlement; saving returns to the list. The first test checks the order in
 * T_ORDER and that stock stays put until the preorder is dealt through the order-status dialog. It
 * then checks that dealing records the sale and takes the stock out. The second test opens a line
 * of a preorder and checks that its detail shows the product's barcode.
 */
package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.sales.preorder.SalesPreorderListActivity;
import com.ixsalia.sales.preorder.SalesPreorderMultiselectionActivity;
import com.ixsalia.sales.preorder.SalesPreorderSettlementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreorderTest {

	@After
	public void tearDown() {
		SalesFixture.reset();
	}

	/**
	 * Waits up to 10000 for a first item that is not null. It then builds the row with the
	 * adapter's own getView and no view to reuse, so the row carries the listeners the adapter
	 * sets.
	 */
	private static View firstRow(ListView list) {
		RunApp.await(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null, 10000);
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void preorderIsCreatedListedShownAndDealt() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("蛋糕", 20, 10);
		SalesFixture.partner("李四", "13900000002");
		// The list's month comes from the framework clock; bring it to the wall clock.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());

		SalesPreorderListActivity list = ShopData.openWindow("1254", SalesPreorderListActivity.class);
		RunApp.click(list, R.id.ui_titlebar_add);
		SalesPreorderMultiselectionActivity pick = RunApp.open(RunApp.nextActivity(list, 2000));
		SalesOrderTest.pickFirstProduct(pick, "2");
		RunApp.click(pick, R.id.ui_titlebar_help_btn);
		SalesPreorderSettlementActivity settlement = RunApp.open(RunApp.nextActivity(pick, 5000));
		// a preorder left unpaid needs its customer: picked in the partner list
		ShopData.pickRow(settlement, R.id.row_bp, R.id.body, R.id.name, "李四");
		RunApp.click(settlement, R.id.ui_titlebar_help_btn);

		// Saving a preorder goes back to the list window, not to a success screen.
		assertEquals(SalesPreorderListActivity.class.getName(), RunApp.nextActivity(settlement, 5000).getComponent().getClassName());
		// The saved preorder is found by product, type YD and status 2; status 3 is checked after
		// the deal below.
		String orderNo = SalesFixture.value("select sOrderNo from T_ORDER where nProductID=? and sOrderTypeName='YD' and sOrderStatus='2'",
				"" + productId);
		assertNotNull(orderNo);
		// Creating the preorder leaves the stock at its starting 10.
		assertEquals(10, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);

		SalesPreorderListActivity again = ShopData.openWindow("1254", SalesPreorderListActivity.class);
		View row = firstRow(again.findViewById(R.id.body));
		assertEquals(orderNo, ((TextView) row.findViewById(R.id.orderNo)).getText().toString());
		// The row's own click starts the detail screen, whose intent must carry the YD type.
		row.performClick();
		Intent open = RunApp.nextActivity(again, 2000);
		assertEquals("YD", open.getStringExtra("sOrderTypeName"));

		OrderDetailActivity detail = RunApp.open(open);
		assertEquals(orderNo, ((TextView) detail.findViewById(R.id.tv_order)).getText().toString());
		RunApp.click(detail, R.id.btn_order_status);
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.btn_ok).performClick();
		// The dialog's OK finishes the detail screen; the test waits up to 5000 for that.
		RunApp.await(detail::isFinishing, 5000);

		// Dealing moves the order to status 3 and writes a 100001 document for the 2 ordered, so
		// the stock falls from 10 to 8.
		assertEquals("3", SalesFixture.value("select sOrderStatus from T_ORDER where sOrderNo=?", orderNo));
		assertEquals("2", SalesFixture.value("select nProductQty from T_PRODUCTDOC where sOrderNo=? and nProductTransacType=100001", orderNo));
		assertEquals(8, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);
	}

	@Test
	public void preorderLineDetailShowsTheProductBarcode() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("蛋挞", 5, 10);
		// The barcode is set on the product row directly, before the preorder is made.
		ShopData.exec("update T_PRODUCT set sBarcode='6901234567890' where _id=?", productId);
		SalesFixture.partner("王五", "13900000003");
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		SalesPreorderListActivity list = ShopData.openWindow("1254", SalesPreorderListActivity.class);
		RunApp.click(list, R.id.ui_titlebar_add);
		SalesPreorderMultiselectionActivity pick = RunApp.open(RunApp.nextActivity(list, 2000));
		SalesOrderTest.pickFirstProduct(pick, "1");
		RunApp.click(pick, R.id.ui_titlebar_help_btn);
		SalesPreorderSettlementActivity settlement = RunApp.open(RunApp.nextActivity(pick, 5000));
		// The unpaid preorder needs a customer, so one is picked as in the first test.
		ShopData.pickRow(settlement, R.id.row_bp, R.id.body, R.id.name, "王五");
		RunApp.click(settlement, R.id.ui_titlebar_help_btn);
		// The list window's intent is taken only to let the save finish; the test reopens the list
		// itself.
		RunApp.nextActivity(settlement, 5000);

		SalesPreorderListActivity again = ShopData.openWindow("1254", SalesPreorderListActivity.class);
		firstRow(again.findViewById(R.id.body)).performClick();
		OrderDetailActivity detail = RunApp.open(RunApp.nextActivity(again, 2000));
		ListView lines = detail.findViewById(R.id.lv);
		// Position getHeaderViewsCount() skips the header views, since ListView wraps its adapter
		// together with any headers added. The click goes to item_container in the first line.
		lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines).findViewById(R.id.item_container).performClick();
		OrderDetailActivity line = RunApp.open(RunApp.nextActivity(detail, 2000));
		// The line's detail reuses OrderDetailActivity and shows the barcode in tv_order.
		assertEquals("6901234567890", ((TextView) line.findViewById(R.id.tv_order)).getText().toString());
	}
}
