/*
 * Robolectric tests for OrderDetailActivity opened on a sale. Each test logs in, creates a
 * product, sells it through SalesOrderTest.sell, and opens the detail screen with the order number
 * and transaction type in the intent. The screen's actions are driven by clicks, and results from
 * started screens are handed back through the shadow. Outcomes are checked in the database with
 * SalesFixture.value. Two tests first add a cancelled document tied to the sale and check that it
 * neither shows as a fee nor is duplicated when the sale is deleted.
 */
package com.ixsalia.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.multiselection.NoteActivity;
import com.ixsalia.purchases.ShopData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	@After
	public void tearDown() {
		// SalesFixture.reset runs after every test, whether it passed or failed.
		SalesFixture.reset();
	}

	@Test
	public void orderDetailShowsAnnotatesCopiesAndDeletesTheOrder() throws Exception {
		SalesFixture.loginDemo();
		// The final assertion expects the stock to read 10 again after the sale of 3 is deleted,
		// the same 10 given here.
		long productId = SalesFixture.product("面包", 8, 10);
		String orderNo = SalesOrderTest.sell(productId, "3");

		Intent open = new Intent(RunApp.app(), OrderDetailActivity.class).putExtra("sOrderNo", orderNo)
				.putExtra("sProductTransacType", "100001");
		OrderDetailActivity detail = RunApp.open(open);
		assertEquals(orderNo, ((TextView) detail.findViewById(R.id.tv_order)).getText().toString());
		ListView lines = detail.findViewById(R.id.lv);
		assertTrue(lines.getAdapter().getCount() >= 1);

		// annotate: the note screen answers with the text
		RunApp.click(detail, R.id.layout_comment);
		// The note screen is not run by the framework: its intent is taken from the detail screen
		// and opened by hand.
		Intent note = RunApp.nextActivity(detail, 2000);
		NoteActivity noteScreen = RunApp.open(note);
		RunApp.type(noteScreen, R.id.et, "送货上门");
		RunApp.click(noteScreen, R.id.ui_titlebar_help_btn);
		// Robolectric does not deliver activity results by itself. The note screen's result code
		// and intent are passed to the detail screen here, together with the intent that started
		// it.
		shadowOf(detail).receiveResult(note, shadowOf(noteScreen).getResultCode(), shadowOf(noteScreen).getResultIntent());
		assertEquals("送货上门", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());
		// The note is checked both on screen and in sText of the order's T_PRODUCTDOC row, so it
		// is saved as well as shown.
		assertEquals("送货上门", SalesFixture.value("select sText from T_PRODUCTDOC where sOrderNo=?", orderNo));

		// copy: a new sale starts from this order's items
		RunApp.click(detail, R.id.btn_copy);
		Intent copy = RunApp.nextActivity(detail, 2000);
		assertEquals(SalesMultiselectionActivity.class.getName(), copy.getComponent().getClassName());
		// The copy carries the original order number in sOrderNo; the new sale screen is only
		// started, not opened.
		assertEquals(orderNo, copy.getStringExtra("sOrderNo"));

		// delete: confirmed, the order is cancelled and its stock comes back
		RunApp.click(detail, R.id.btn_delete);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// settle lets the work queued by the confirm click run before the screen and the database
		// are checked.
		RunApp.settle(100);
		assertTrue(detail.isFinishing());
		// The count leaves out rows flagged with nDeletionFlag 1, so it passes whether the order's
		// rows are flagged or removed.
		assertEquals("0", SalesFixture.value("select count(*) from T_PRODUCTDOC where sOrderNo=? and (nDeletionFlag is null or nDeletionFlag<>1)", orderNo));
		assertEquals(10, Double.parseDouble(SalesFixture.value("select nQuantity from T_STOCK where nProductID=?", "" + productId)), 0.001);
	}

	@Test
	public void cancelledChangeOfASaleIsNotShown() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("饼干", 4, 10);
		String orderNo = SalesOrderTest.sell(productId, "2");
		// change paid out against this sale, cancelled since
		ShopData.exec("insert into T_PRODUCTDOC(_id, nShopID, sOrderNo, sRefNo, nProductTransacType, nStcokDirection, nWarehouseID,"
				+ " nProductQty, fPrice, fAmount, nDeletionFlag) values (1, ?, 'ZC-1', ?, 200021, 300001, ?, 0, 0, 2, 1)",
				SalesFixture.SHOP, orderNo, SalesFixture.WAREHOUSE);

		OrderDetailActivity detail = RunApp.open(new Intent(RunApp.app(), OrderDetailActivity.class).putExtra("sOrderNo", orderNo)
				.putExtra("sProductTransacType", "100001"));
		assertEquals(orderNo, ((TextView) detail.findViewById(R.id.tv_order)).getText().toString());
		// With its only change row cancelled, the fee area must be GONE.
		assertEquals(android.view.View.GONE, detail.findViewById(R.id.layout_fee).getVisibility());
	}

	@Test
	public void deletingASaleCopiesNoneOfItsCancelledReceipt() throws Exception {
		SalesFixture.loginDemo();
		long productId = SalesFixture.product("牛奶", 6, 10);
		String orderNo = SalesOrderTest.sell(productId, "2");
		// a receipt against this sale that was cancelled since (a live one keeps the sale from being deleted)
		ShopData.exec("insert into T_PRODUCTDOC(_id, nShopID, sOrderNo, nProductTransacType, nWarehouseID, nProductQty, fPrice, fAmount, fReceived, nDeletionFlag)"
				+ " values (1, ?, ?, 100017, ?, 0, 0, 0, 12, 1)", SalesFixture.SHOP, orderNo, SalesFixture.WAREHOUSE);

		OrderDetailActivity detail = RunApp.open(new Intent(RunApp.app(), OrderDetailActivity.class).putExtra("sOrderNo", orderNo)
				.putExtra("sProductTransacType", "100001"));
		RunApp.click(detail, R.id.btn_delete);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.settle(100);
		assertTrue(detail.isFinishing());
		// The count includes flagged rows, so exactly one means the inserted receipt is still
		// there and deleting the sale wrote no copy of it.
		assertEquals("1", SalesFixture.value("select count(*) from T_PRODUCTDOC where sOrderNo=? and nProductTransacType=100017", orderNo));
	}
}
