package com.ixsalia.purchases;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.RunApp;
import com.ixsalia.util.AppPreferences;

import java.io.File;

/** The demo shop's database and main-menu windows, for the tests of purchases, production and products. */
public final class ShopData {

	private ShopData() {
	}

	public static final String SHOP = "1338293749842", WAREHOUSE = "1338293749900";

	public static SQLiteDatabase db() {
		return SQLiteDatabase.openDatabase(new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	public static String[] row(String sql, String... args) {
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery(sql, args);
		String[] r = null;
		if (c.moveToFirst()) {
			r = new String[c.getColumnCount()];
			for (int i = 0; i < r.length; i++) {
				r[i] = c.getString(i);
			}
		}
		c.close();
		db.close();
		return r;
	}

	/** A product of the demo shop with qty in stock of the default warehouse. */
	public static void product(long id, String name, double qty, double price) {
		SQLiteDatabase db = db();
		ContentValues p = new ContentValues();
		p.put("_id", id);
		p.put("nShopID", SHOP);
		p.put("sProductName", name);
		p.put("nProductType", 500000);
		p.put("nProductStatus", 600001);
		p.put("nProductUnit", 400001);
		p.put("nStockQty", qty);
		p.put("fBuyPrice", price);
		p.put("fSalePrice", price * 2);
		p.put("fStockPrice", price);
		p.put("sText", name);
		db.insert("T_PRODUCT", null, p);
		ContentValues s = new ContentValues();
		s.put("_id", id + 1);
		s.put("nShopID", SHOP);
		s.put("nWarehouseID", WAREHOUSE);
		s.put("nProductID", id);
		s.put("sProductName", name);
		s.put("nQuantity", qty);
		s.put("nProductUnit", 400001);
		s.put("fStockPrice", price);
		s.put("fStockAmount", qty * price);
		s.put("sIsActive", "Y");
		db.insert("T_STOCK", null, s);
		db.close();
	}

	/** Opens the screen of a main-menu window as the menu does (after RunApp.loginDemo()). */
	public static <T extends android.app.Activity> T openWindow(String windowId, Class<T> cls) throws Exception {
		AppPreferences prefs = new AppPreferences(RunApp.app());
		prefs.setWindowId(windowId);
		prefs.clearCachedPrefs();
		return RunApp.open(new Intent(RunApp.app(), cls));
	}

	/** Opens the window's list, taps its button buttonId and returns the screen that the button starts. */
	public static <T extends Activity> T openFromList(String windowId, Class<? extends Activity> listCls, int buttonId) throws Exception {
		Activity list = openWindow(windowId, listCls);
		RunApp.click(list, buttonId);
		return RunApp.open(RunApp.nextActivity(list, 5000));
	}

	/** Opens the window's order list anew, taps the first order of its expandable list listId and returns the screen that opens. */
	public static <T extends Activity> T openFirstOrder(String windowId, Class<? extends Activity> listCls, int listId) throws Exception {
		Activity list = openWindow(windowId, listCls);
		while (shadowOf(list).getNextStartedActivity() != null) {
		}
		((android.widget.ExpandableListView) list.findViewById(listId)).performItemClick(null, 0, 0);
		return RunApp.open(RunApp.nextActivity(list, 5000));
	}

	/** Runs one statement on the demo shop's database. */
	public static void exec(String sql, Object... args) {
		SQLiteDatabase db = db();
		db.execSQL(sql, args);
		db.close();
	}

	/** The row of a SelectData list (units, product types) that shows this name. */
	public static android.view.View rowNamed(android.app.Activity screen, String name) {
		return rowShowing(screen, com.ixsalia.milestone.R.id.body, com.ixsalia.milestone.R.id.name, name);
	}

	/** The row of the list listId whose view textId shows text, once the list shows it. */
	public static android.view.View rowShowing(android.app.Activity screen, int listId, int textId, String text) {
		android.widget.ListView list = screen.findViewById(listId);
		android.view.View[] found = new android.view.View[1];
		RunApp.await(() -> {
			list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
					android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 4000);
			for (int i = 0; i < list.getChildCount(); i++) {
				android.widget.TextView t = list.getChildAt(i).findViewById(textId);
				if (t != null && text.equals(t.getText().toString())) {
					found[0] = list.getChildAt(i);
				}
			}
			return found[0] != null;
		}, 5000);
		return found[0];
	}

	/** Clicks the view that opens a product picker (product or stock list), taps the product's row there and hands the picker's answer back. */
	public static void pickProduct(Activity screen, int viewId, String name) throws Exception {
		RunApp.click(screen, viewId);
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity picker = RunApp.open(started);
		if (picker instanceof com.ixsalia.milestone.productList) {
			tapRow(picker, com.ixsalia.milestone.R.id.pl_lv, com.ixsalia.milestone.R.id.productTextValue, name);
		} else {
			tapRow(picker, com.ixsalia.milestone.R.id.stock_lv, com.ixsalia.milestone.R.id.stock_productTextValue, name);
		}
		assertTrue(name, picker.isFinishing());
		shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Clicks the view that opens a picker, taps its row of listId whose textId shows text and hands the picker's own answer back. */
	public static Activity pickRow(Activity screen, int viewId, int listId, int textId, String text) throws Exception {
		RunApp.click(screen, viewId);
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity picker = RunApp.open(started);
		tapRow(picker, listId, textId, text);
		assertTrue(text, picker.isFinishing());
		shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	/** Picks the named warehouse in the warehouse list that the view opens. */
	public static void pickWarehouse(Activity screen, int viewId, String name) throws Exception {
		assertTrue(pickRow(screen, viewId, com.ixsalia.milestone.R.id.body, com.ixsalia.milestone.R.id.name, name) instanceof com.ixsalia.warehouse.Warehouse);
	}

	/** Taps that row as a user does: its own click listener, else the list's item click. */
	public static void tapRow(android.app.Activity screen, int listId, int textId, String text) {
		android.view.View row = rowShowing(screen, listId, textId, text);
		android.widget.ListView list = screen.findViewById(listId);
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
		RunApp.settle(100);
	}
}
