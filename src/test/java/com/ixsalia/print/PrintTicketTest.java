/*
 * Takes a sales ticket from sale to paper. pairedPrinter gives the shadow Bluetooth adapter one
 * bonded printer, and product writes an in-stock product straight into the app database. soldOrder
 * sells three of it through the multiselection and settlement screens and returns the success
 * screen. The print test then connects through PrintCheckPrinter, previews the ticket, prints it
 * and reads the bytes the shadow socket received. The static printer state and the database are
 * reset after every test, and a second test checks that the print settings refuse a copy count of
 * zero.
 */
package com.ixsalia.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.print.activity.PrintCheckPrinter;
import com.ixsalia.print.activity.PrintPreview;
import com.ixsalia.print.model.BluetoothPrinter;
import com.ixsalia.sales.SalesMultiselectionActivity;
import com.ixsalia.sales.SalesMultiselectionSettlementActivity;
import com.ixsalia.sales.SalesSuccessActivity;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Collections;

/** A sales order's ticket goes from the success screen to a paired Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintTicketTest {
	private static final String PRINTER = "00:11:22:33:44:55";

	@After
	public void tearDown() {
		// Both printer holders are static, so without this reset a connection made in one test
		// would carry over into the next.
		BluetoothPrinter.release();
		PrintCheckPrinter.currentPrinter = null;
		RunApp.closeDatabase();
	}

	/** A paired receipt printer beside the phone, Bluetooth switched on. */
	private static void pairedPrinter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The device at this fixed address is the one the shadow adapter then reports as its only
		// bonded device.
		BluetoothDevice device = adapter.getRemoteDevice(PRINTER);
		shadowOf(device).setName("票据打印机");
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
	}

	/** A product of the demo shop in stock. */
	private static void product(String name, double price) {
		// Writes straight into the ixsalia.db file in the app data directory rather than through
		// app code, and closes its own handle.
		File file = new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues p = new ContentValues();
		p.put("nShopID", "1338293749842");
		p.put("nUserID", "1338293749883");
		p.put("sProductName", name);
		p.put("fSalePrice", price);
		// Buy and stock prices are half the sale price, which is 2.5 for the price of 5 used
		// below.
		p.put("fBuyPrice", price / 2);
		p.put("nProductUnit", 400001);
		p.put("nProductType", 500000);
		p.put("nProductStatus", 600001);
		// The product's stock count and its T_STOCK row both hold 10, so the sale of 3 is within
		// stock.
		p.put("nStockQty", 10);
		long id = db.insert("T_PRODUCT", null, p);
		ContentValues s = new ContentValues();
		s.put("nShopID", "1338293749842");
		s.put("nUserID", "1338293749883");
		s.put("nWarehouseID", "1338293749900");
		s.put("nProductID", id);
		s.put("sProductName", name);
		s.put("nQuantity", 10);
		s.put("nProductUnit", 400001);
		s.put("fStockPrice", price / 2);
		s.put("sIsActive", "Y");
		db.insert("T_STOCK", null, s);
		db.close();
	}

	/** The success screen of a sales order of 3 of the product. */
	private static SalesSuccessActivity soldOrder() throws Exception {
		RunApp.open(RunApp.loginDemo());
		product("苹果", 5);
		AppPreferences prefs = new AppPreferences(RunApp.app());
		prefs.setWindowId("1208");
		// The cached preferences are dropped after the window id is set, so the screens opened
		// next read the new value.
		prefs.clearCachedPrefs();
		SalesMultiselectionActivity sales = RunApp.open(new Intent(RunApp.app(), SalesMultiselectionActivity.class));
		// The product list fills asynchronously, and tapping before any item exists would fail.
		RunApp.await(() -> sales.productAdapter != null && sales.productAdapter.getCount() > 0, 10000);
		sales.productAdapter.getView(0, null, sales.mainList).findViewById(R.id.multiselection_item_product_container).performClick();
		Dialog qty = ShadowDialog.getLatestDialog();
		((TextView) qty.findViewById(R.id.et_qty)).setText("3");
		qty.findViewById(R.id.btn_note_confirm).performClick();
		RunApp.settle(100);
		RunApp.click(sales, R.id.ui_titlebar_help_btn);
		SalesMultiselectionSettlementActivity settlement = RunApp.open(RunApp.nextActivity(sales, 5000));
		RunApp.click(settlement, R.id.ui_titlebar_help_btn);
		return RunApp.open(RunApp.nextActivity(settlement, 5000));
	}

	/** The printer list's row of the device. */
	private static View printerRow(PrintCheckPrinter picker) {
		ListView list = picker.findViewById(R.id.printer_listview);
		// Exactly one row is expected: the one bonded device.
		assertEquals(1, list.getAdapter().getCount());
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void orderTicketIsPrintedOnThePairedBluetoothPrinter() throws Exception {
		pairedPrinter();
		SalesSuccessActivity success = soldOrder();
		RunApp.click(success, R.id.btn_print);
		PrintCheckPrinter picker = RunApp.open(shadowOf(success).getNextStartedActivity());

		printerRow(picker).performClick(); // connect
		// Connecting runs in the background, and only a second tap on the connected row opens the
		// preview.
		RunApp.await(() -> PrintCheckPrinter.currentPrinter.isConnected(), 5000);
		printerRow(picker).performClick(); // preview
		PrintPreview preview = RunApp.open(shadowOf(picker).getNextStartedActivityForResult().intent);
		assertTrue(((TextView) preview.findViewById(R.id.body)).getText().toString().contains("苹果"));

		// The socket is a private field of the printer, so it is read by reflection. The shadow
		// socket's output sink exposes every byte the app writes to it.
		BluetoothSocket socket = ReflectionHelpers.getField(PrintCheckPrinter.currentPrinter, "socket");
		assertNotNull(socket);
		InputStream printed = shadowOf(socket).getOutputStreamSink();
		RunApp.click(preview, R.id.ui_titlebar_help_btn);
		ByteArrayOutputStream paper = new ByteArrayOutputStream();
		// Bytes are drained on every poll until the success toast appears, so the whole job is
		// collected even if it arrives in pieces.
		RunApp.await(() -> {
			try {
				while (printed.available() > 0) {
					paper.write(printed.read());
				}
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
			return ShadowToast.getLatestToast() != null && preview.getString(R.string.print_preview_print_suc).equals(ShadowToast.getTextOfLatestToast());
		}, 10000);
		// The bytes are decoded as GB2312 so the product name can be found in the ticket text.
		String ticket = new String(paper.toByteArray(), "GB2312");
		assertTrue(ticket, ticket.contains("苹果"));
		byte[] bytes = paper.toByteArray();
		assertEquals(0x1D, bytes[bytes.length - 3]); // the paper is cut
	}

	/** Opens the header or footer editor from the print settings, types the text and saves it back. */
	private static void editText(com.ixsalia.print.activity.PrintSet set, int row, String text) throws Exception {
		RunApp.click(set, row);
		org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(set).getNextStartedActivityForResult();
		android.app.Activity editor = RunApp.open(edit.intent);
		RunApp.type(editor, R.id.message, text);
		RunApp.click(editor, R.id.ui_titlebar_help_btn);
		shadowOf(set).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void copiesThatAreNoNumberAreNotSaved() throws Exception {
		RunApp.open(RunApp.loginDemo());
		com.ixsalia.print.activity.PrintSet set = RunApp.open(new Intent(RunApp.app(), com.ixsalia.print.activity.PrintSet.class));
		// A copy count of 0 keeps the screen open and raises the copies error toast.
		RunApp.type(set, R.id.paper_copies, "0");
		RunApp.click(set, R.id.ui_titlebar_help_btn);
		assertTrue(!set.isFinishing());
		assertEquals(set.getString(R.string.print_set_paper_copies_error), ShadowToast.getTextOfLatestToast());
	}
}
