/*
 * Covers the payment screen Payment_create: a manual amount for a supplier, a purchase order
 * picked from the supplier's open orders through PayableMultiselectionActivity, a screen with
 * neither a supplier nor a valid amount, and a screen opened for one order that pays what is still
 * due. The screens are opened through helpers shared with IncomingOfPaymentTest. Each check reads
 * the saved payment row back from T_PRODUCTDOC by type 100018, either by the screen's own number
 * in sRefNo or by the settled order's sOrderNo.
 */
package com.ixsalia.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixsalia.RunApp;
import com.ixsalia.incomingofpayment.IncomingOfPaymentTest;
import com.ixsalia.incomingofpayment.PayableMultiselectionActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@After
	public void tearDown() throws InterruptedException {
		// joinSync runs ahead of closeDatabase, while the database is still open.
		IncomingOfPaymentTest.joinSync();
		RunApp.closeDatabase();
	}

	@Test
	public void paymentToSupplierIsSavedFromAManualAmount() throws Exception {
		Payment_create payment = IncomingOfPaymentTest.openForPartner("1207", 601, "孙记批发", false, "100002", "CG-0001", 300);
		RunApp.click(payment, R.id.add_manual);
		RunApp.type(payment, R.id.item_amount, "80");
		RunApp.type(payment, R.id.item_note, "预付货款");
		// The title-bar action button is pressed twice, the first time with the manual item still
		// open, before the screen is expected to finish.
		RunApp.click(payment, R.id.ui_titlebar_help_btn);
		RunApp.click(payment, R.id.ui_titlebar_help_btn);

		assertTrue(payment.isFinishing());
		String orderNo = ((android.widget.TextView) payment.findViewById(R.id.orderno)).getText().toString();
		// The payment is found by the screen's own order number in sRefNo.
		String[] row = ShopData.row("select nBPartnerID, fReceived, sText from T_PRODUCTDOC where nProductTransacType=100018 and sRefNo=?", orderNo);
		assertNotNull(row);
		assertEquals("601", row[0]);
		assertEquals(80.0, Double.parseDouble(row[1]), 0.001);
		assertEquals("预付货款", row[2]);
	}

	@Test
	public void paymentSettlesThePurchaseOrderPickedFromTheSuppliersOpenOrders() throws Exception {
		Payment_create payment = IncomingOfPaymentTest.openForPartner("1207", 602, "吴氏贸易", false, "100002", "CG-0002", 250);
		RunApp.click(payment, R.id.add);
		Intent started = shadowOf(payment).getNextStartedActivityForResult().intent;
		PayableMultiselectionActivity orders = RunApp.open(started);
		ListView list = orders.findViewById(R.id.body);
		assertEquals(1, list.getAdapter().getCount());
		// The supplier has only one open order; selecting it and then confirming returns the
		// choice as a result.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		RunApp.click(orders, R.id.ui_titlebar_help_btn);
		assertTrue(orders.isFinishing());
		// Robolectric does not pass results between activities on its own, so the picker's result
		// is handed back to the payment screen by hand.
		shadowOf(payment).receiveResult(started, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
		RunApp.click(payment, R.id.ui_titlebar_help_btn);

		assertTrue(payment.isFinishing());
		String orderNo = ((android.widget.TextView) payment.findViewById(R.id.orderno)).getText().toString();
		String[] row = ShopData.row("select nBPartnerID, sOrderNo, fReceived from T_PRODUCTDOC where nProductTransacType=100018 and sRefNo=?", orderNo);
		assertEquals("602", row[0]);
		// The picked order's number lands in sOrderNo, and its 250 is paid.
		assertEquals("CG-0002", row[1]);
		assertEquals(250.0, Double.parseDouble(row[2]), 0.001);
	}

	@Test
	public void paymentWithoutSupplierOrAmountIsNotSaved() throws Exception {
		// Opened from the menu with no supplier chosen.
		Payment_create payment = RunApp.open(MenuWindows.click("1207"));
		RunApp.click(payment, R.id.add_manual);
		RunApp.type(payment, R.id.item_amount, "0");
		// A zero amount is refused, so the item editor is still shown after the press.
		RunApp.click(payment, R.id.ui_titlebar_help_btn);
		assertTrue(payment.findViewById(R.id.incoming_of_payment_item).isShown());
		RunApp.type(payment, R.id.item_amount, "45");
		RunApp.click(payment, R.id.ui_titlebar_help_btn);
		RunApp.click(payment, R.id.ui_titlebar_help_btn);

		// Even with 45 entered, nothing is saved and the screen stays open without a supplier;
		// only the back button leaves it.
		assertFalse(payment.isFinishing());
		assertEquals("0", ShopData.row("select count(*) from T_PRODUCTDOC where nProductTransacType=100018")[0]);
		RunApp.click(payment, R.id.ui_titlebar_back_btn);
		assertTrue(payment.isFinishing());
	}

	@Test
	public void paymentOpenedFromAPurchaseOrderPaysWhatIsStillDue() throws Exception {
		RunApp.loginDemo();
		IncomingOfPaymentTest.seedOrder(603, "郑家农场", false, "100002", "CG-0003", 500);
		android.database.sqlite.SQLiteDatabase db = ShopData.db();
		// Seeds a partly paid order: 150 of its 500 already received, plus a row of type 100016
		// for 100 on the same order.
		db.execSQL("update T_PRODUCTDOC set fReceived=150 where sOrderNo='CG-0003'");
		db.execSQL("insert into T_PRODUCTDOC (nShopID, nProductTransacType, sOrderNo, nBPartnerID, fAmount, fReceived, nDateTime)"
				+ " select nShopID, 100016, sOrderNo, nBPartnerID, 100, 0, nDateTime from T_PRODUCTDOC where sOrderNo='CG-0003'");
		db.close();
		// as the purchase order's detail screen starts it
		Intent intent = new Intent(RunApp.app(), Payment_create.class).putExtra("sBpID", "603").putExtra("sBpName", "郑家农场")
				.putExtra("sOrderNo", "CG-0003").putExtra("isBpChangable", false).putExtra("isOrderAddable", false)
				.putExtra("isShowSuccessPage", false).putExtra("isShowTotalAmount", false);
		Payment_create payment = RunApp.open(intent);
		// A single press saves here, with no item added by hand.
		RunApp.click(payment, R.id.ui_titlebar_help_btn);

		assertTrue(payment.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(payment).getResultCode());
		String[] row = ShopData.row("select nBPartnerID, fReceived from T_PRODUCTDOC where nProductTransacType=100018 and sOrderNo=?", "CG-0003");
		assertEquals("603", row[0]);
		// The 250 is what is still due: 500 less the 150 received, less the 100 of the 100016 row.
		assertEquals(250.0, Double.parseDouble(row[1]), 0.001);
	}
}
