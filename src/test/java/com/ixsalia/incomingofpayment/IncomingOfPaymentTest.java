/*
 * Drives the incoming-payment screens end to end under Robolectric, from the main menu through the
 * partner and order pickers to the saved rows in T_PRODUCTDOC. seedOrder writes a partner and one
 * open order straight into the app's database file. pick finishes a picker screen and hands its
 * result back to the screen that started it. openForPartner chains these helpers so each test
 * starts on a create screen with the partner already chosen. tearDown joins the upload threads
 * before closing the database, because a saved document starts an upload on its own thread.
 */
package com.ixsalia.incomingofpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkThread;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.ui.main201404.activity.MenuWindows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IncomingOfPaymentTest {

	@After
	public void tearDown() throws InterruptedException {
		// The join has to come first so that no NetworkThread is still using the database when
		// closeDatabase runs.
		joinSync();
		RunApp.closeDatabase();
	}

	/** Waits for the auto upload that a saved document starts (it opens the database on its own thread). */
	public static void joinSync() throws InterruptedException {
		// getAllStackTraces covers every live thread, so uploads started by any screen are found.
		// A thread is waited on for at most 30 seconds, and join returns quietly if that time runs
		// out.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof NetworkThread) {
				t.join(30000);
			}
		}
	}

	/** A partner of the logged-in shop with one open order of the given type and amount. */
	public static void seedOrder(long partnerId, String name, boolean customer, String type, String orderNo, double amount) {
		// The seeded rows belong to whatever shop_id the settings preferences hold at the time of
		// the call, so a shop must already be logged in.
		String shop = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		// The file is opened directly rather than through the app's helper, and it is closed again
		// at the end of the method.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		// The customer and vendor flags are always opposite, so the partner appears only on the
		// side that matches the customer argument.
		db.execSQL("insert into T_BPARTNER (_id, nShopID, sName, sContactPerson, bIsCustomer, bIsVendor, bIsActive) values (?,?,?,?,?,?,'Y')",
				new Object[] { partnerId, shop, name, name, customer ? "Y" : "N", customer ? "N" : "Y" });
		// fReceived starts at 0, so the whole amount is open. The direction is 300002 for a
		// customer and 300001 otherwise, and the timestamp is one minute (60000 ms) before now.
		db.execSQL("insert into T_PRODUCTDOC (nShopID, nProductTransacType, sOrderNo, nBPartnerID, fAmount, fReceived, nStcokDirection,"
				+ " nDateTime) values (?,?,?,?,?,0,?,?)", new Object[] { shop, type, orderNo, partnerId, amount,
						customer ? 300002 : 300001, System.currentTimeMillis() - 60000 });
		db.close();
	}

	/** Picks the row of a list screen started for a result and hands the result back to the caller. */
	public static void pick(Activity caller, Intent started, int row) throws Exception {
		Activity picker = RunApp.open(started);
		// Order pickers end in "_order" and list their rows in receivable_bpartner_lv, while
		// partner pickers use the view body.
		ListView list = picker.findViewById(started.getComponent().getClassName().endsWith("_order") ? R.id.receivable_bpartner_lv : R.id.body);
		// The row view is built by the adapter rather than taken from the laid-out children, so
		// any row index the adapter holds can be clicked.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		// A picker that did not finish on the click has returned no result, so the test stops
		// here.
		assertTrue(picker.isFinishing());
		ShadowActivity shadowPicker = shadowOf(picker);
		// Robolectric does not deliver results on its own. This passes the picker's result code
		// and intent to the caller's onActivityResult.
		shadowOf(caller).receiveResult(started, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
		RunApp.settle(100);
	}

	/** Opens the window from the main menu once the partner has its open order (seedOrder), and picks the partner there. */
	public static <T extends Activity> T openForPartner(String windowId, long partnerId, String name, boolean customer, String type,
			String orderNo, double amount) throws Exception {
		// The menu intent is taken first, then the rows are seeded, so they are in the database
		// before the screen is created and loads them.
		Intent menu = MenuWindows.click(windowId);
		seedOrder(partnerId, name, customer, type, orderNo, amount);
		T screen = RunApp.open(menu);
		RunApp.click(screen, R.id.bpartner_l);
		// Row 0 is the picked partner, since the partner list is expected to show the seeded
		// partner first.
		pick(screen, shadowOf(screen).getNextStartedActivityForResult().intent, 0);
		return screen;
	}

	@Test
	public void receiptSettlesTheCustomersSalesOrder() throws Exception {
		// Opens the receipt for a customer with one sales order of 100 through menu window 1210.
		IncomingOfPayment_create receipt = openForPartner("1210", 501, "钱七", true, "100001", "XS-0001", 100);
		assertEquals("钱七", ((android.widget.TextView) receipt.findViewById(R.id.bpartner)).getText().toString());
		RunApp.click(receipt, R.id.ref_l);
		pick(receipt, shadowOf(receipt).getNextStartedActivityForResult().intent, 0);
		// The title bar's help button is the save action on this screen, as the finishing check
		// after it shows.
		RunApp.click(receipt, R.id.ui_titlebar_help_btn);

		assertTrue(receipt.isFinishing());
		String orderNo = ((android.widget.TextView) receipt.findViewById(R.id.orderno)).getText().toString();
		// The saved receipt is the type 100017 row whose sRefNo is the number shown in the orderno
		// view. It must name the partner and the order and carry the full 100 as received.
		String[] row = ShopData.row("select nBPartnerID, sOrderNo, fReceived from T_PRODUCTDOC where nProductTransacType=100017 and sRefNo=?", orderNo);
		assertNotNull(row);
		assertEquals("501", row[0]);
		assertEquals("XS-0001", row[1]);
		assertEquals(100.0, Double.parseDouble(row[2]), 0.001);
		PaymentSuccessActivity success = RunApp.open(shadowOf(receipt).getNextStartedActivity());
		RunApp.click(success, R.id.btn_history);
		// History is opened from the success screen and must list exactly this one receipt, under
		// the same number and partner name.
		IncomingOfPayment_list history = RunApp.open(RunApp.nextActivity(success, 5000));
		ListView receipts = history.findViewById(R.id.incoming_of_payment_list_lv);
		assertEquals(1, receipts.getAdapter().getCount());
		android.view.View line = receipts.getAdapter().getView(0, null, receipts);
		assertEquals(orderNo, ((TextView) line.findViewById(R.id.incoming_of_payment_list_sOrderNo)).getText().toString());
		assertEquals("钱七", ((TextView) line.findViewById(R.id.incoming_of_payment_list_bpartnerName)).getText().toString());
	}

	@Test
	public void partReceiptWithTheRestWrittenOffClosesTheOrderAndTheArrears() throws Exception {
		IncomingOfPayment_create receipt = openForPartner("1210", 502, "周八", true, "100001", "XS-0002", 100);
		RunApp.click(receipt, R.id.ref_l);
		pick(receipt, shadowOf(receipt).getNextStartedActivityForResult().intent, 0);
		ListView items = receipt.findViewById(R.id.item_list);
		// The first item row's edit button opens the amount dialog. Typing 60 and ticking
		// tv_checker writes off the rest of the order.
		items.getAdapter().getView(0, null, items).findViewById(R.id.edit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_input)).setText("60");
		dialog.findViewById(R.id.tv_checker).performClick();
		dialog.findViewById(R.id.btn_ok).performClick();
		RunApp.settle(100);
		RunApp.click(receipt, R.id.ui_titlebar_help_btn);
		assertTrue(receipt.isFinishing());

		// Of the order's 100, the type 100017 row holds the 60 paid and the type 100025 row the 40
		// written off (100 - 60). sSpareField1 of the payment equals sRefNo of the write-off,
		// which links the two.
		String[] paid = ShopData.row("select fReceived, sSpareField1 from T_PRODUCTDOC where nProductTransacType=100017 and sOrderNo=?", "XS-0002");
		String[] settled = ShopData.row("select fReceived, sRefNo from T_PRODUCTDOC where nProductTransacType=100025 and sOrderNo=?", "XS-0002");
		assertEquals(60.0, Double.parseDouble(paid[0]), 0.001);
		assertEquals(40.0, Double.parseDouble(settled[0]), 0.001);
		assertEquals(settled[1], paid[1]);

		// A new receipt for the same partner must find no open order and no partner to pick, since
		// the order is fully closed.
		IncomingOfPayment_create next = RunApp.open(new Intent(RunApp.app(), IncomingOfPayment_create.class).putExtra("bpartnerID", 502L));
		RunApp.click(next, R.id.ref_l);
		Activity orders = RunApp.open(shadowOf(next).getNextStartedActivityForResult().intent);
		assertEquals(0, ((ListView) orders.findViewById(R.id.receivable_bpartner_lv)).getAdapter().getCount());
		RunApp.click(next, R.id.bpartner_l);
		Activity partners = RunApp.open(shadowOf(next).getNextStartedActivityForResult().intent);
		assertEquals(0, ((ListView) partners.findViewById(R.id.body)).getAdapter().getCount());
		RunApp.click(next, R.id.ui_titlebar_back_btn);
	}

	@Test
	public void deletingAReceiptCancelsIt() throws Exception {
		IncomingOfPayment_create receipt = openForPartner("1210", 503, "吴九", true, "100001", "XS-0003", 80);
		RunApp.click(receipt, R.id.ref_l);
		pick(receipt, shadowOf(receipt).getNextStartedActivityForResult().intent, 0);
		RunApp.click(receipt, R.id.ui_titlebar_help_btn);
		String refNo = ((TextView) receipt.findViewById(R.id.orderno)).getText().toString();

		IncomingOfPayment_change change = RunApp.open(new Intent(RunApp.app(), IncomingOfPayment_change.class).putExtra("sRefNo", refNo));
		RunApp.click(change, R.id.delete);
		((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		RunApp.settle(100);
		assertTrue(change.isFinishing());
		// The query joins count and sum with a '|'. Both rows carrying the receipt's reference
		// must be flagged deleted, and their received amounts must sum to zero, giving "2|0.0".
		assertEquals("2|0.0", ShopData.row("select count(*)||'|'||sum(fReceived) from T_PRODUCTDOC where sRefNo=? and nDeletionFlag=1", refNo)[0]);
	}

	/** Checking an order row that is built below the rows the list shows marks that order. */
	@Test
	public void checkingAnOrderRowBelowTheShownRowsChecksIt() throws Exception {
		IncomingOfPayment_create receipt = openForPartner("1210", 504, "郑十", true, "100001", "XS-0004", 10);
		// Copies the seeded order twice as XS-0004-B and XS-0004-C, so the partner has three open
		// orders.
		for (String suffix : new String[] { "-B", "-C" }) {
			ShopData.exec("insert into T_PRODUCTDOC (nShopID, nProductTransacType, sOrderNo, nBPartnerID, fAmount, fReceived, nStcokDirection,"
					+ " nDateTime) select nShopID, nProductTransacType, sOrderNo||?, nBPartnerID, fAmount, fReceived, nStcokDirection, nDateTime"
					+ " from T_PRODUCTDOC where sOrderNo='XS-0004'", suffix);
		}
		// Each pass opens the order picker and picks the next row, so the receipt ends up with
		// three item rows.
		for (int row = 0; row < 3; row++) {
			RunApp.click(receipt, R.id.ref_l);
			pick(receipt, shadowOf(receipt).getNextStartedActivityForResult().intent, row);
		}
		ListView items = receipt.findViewById(R.id.item_list);
		// Fewer than three laid-out children means item 2 is not on screen, so the adapter builds
		// its view fresh.
		assertTrue(items.getChildCount() < 3);
		items.getAdapter().getView(2, null, items).findViewById(R.id.check).performClick();
		// The view is built again before it is checked, so the selection has to be kept outside
		// the view that was clicked.
		assertTrue(items.getAdapter().getView(2, null, items).findViewById(R.id.check).isSelected());
	}
}
