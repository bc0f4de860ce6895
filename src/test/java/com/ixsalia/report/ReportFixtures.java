package com.ixsalia.report;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.report.ui.ReportRoot;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil2;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Shop data and screen steps shared by the report tests. */
final class ReportFixtures {

	private ReportFixtures() {
	}

	/**
	 * The app reads the machine's clock, android.text.format.Time reads Robolectric's, which starts in 1970: set
	 * Robolectric's to the machine's before the app starts.
	 */
	static void syncClock() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** Logs in to the demo shop as the trial button does; returns its shop id. */
	static String loginDemo() throws Exception {
		RunApp.loginDemo();
		return RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
	}

	/** A document row as the order screens write it: fully paid, no partner. */
	static void addDoc(SQLiteDatabase db, String shopId, int type, String orderNo, long time, double qty, double amount,
			double stockAmount) {
		addDoc(db, shopId, type, orderNo, time, qty, amount, stockAmount, amount, 0, 0);
	}

	static void addDoc(SQLiteDatabase db, String shopId, int type, String orderNo, long time, double qty, double amount,
			double stockAmount, double received, long partnerId, int direction) {
		ContentValues v = new ContentValues();
		v.put("nShopID", shopId);
		v.put("nProductTransacType", type);
		v.put("sOrderNo", orderNo);
		v.put("nDateTime", time);
		v.put("nProductQty", qty);
		v.put("fAmount", amount);
		v.put("fStockAmount", stockAmount);
		v.put("fReceived", received);
		v.put("nBPartnerID", partnerId);
		v.put("nStcokDirection", direction);
		v.put("nProductID", 2);
		v.put("sProductName", "苹果");
		v.put("nUserID", 1);
		v.put("nDeletionFlag", 0);
		db.insert("T_PRODUCTDOC", null, v);
	}

	static void addPartner(SQLiteDatabase db, String shopId, long id, String name, boolean customer) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("nShopID", shopId);
		v.put("sName", name);
		v.put("bIsActive", "Y");
		v.put("bIsCustomer", customer ? "Y" : "N");
		v.put("bIsVendor", customer ? "N" : "Y");
		db.insert("T_BPARTNER", null, v);
	}

	static void addProduct(SQLiteDatabase db, String shopId, long id, String name) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("nShopID", shopId);
		v.put("sProductName", name);
		v.put("nProductStatus", 600001);
		db.insert("T_PRODUCT", null, v);
	}

	/** Opens a window as the main menu does (window id stored, class started); returns what it forwards to. */
	static <T extends Activity> T openWindow(int windowId, Class<? extends Activity> cls) throws Exception {
		new AppPreferences(RunApp.app()).setWindowId(String.valueOf(windowId));
		Activity menuTarget = Robolectric.buildActivity(cls, new Intent(RunApp.app(), cls)).setup().get();
		Intent next = shadowOf(menuTarget).getNextStartedActivity();
		assertTrue(menuTarget.isFinishing());
		return RunApp.open(next);
	}

	/** The rows a report screen shows, once its first page has come in. */
	@SuppressWarnings("unchecked")
	static List<HashMap<String, String>> rows(ReportRoot report) {
		BaseAdapter adapter = CommonUtil2.unwrapAdapter(report.listView);
		RunApp.await(() -> adapter.getCount() > 0 || report.findViewById(R.id.no_data).isShown(), 10000);
		RunApp.settle(500);
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((HashMap<String, String>) adapter.getItem(i));
		}
		return rows;
	}

	/** Taps the report's row at position. */
	static void clickRow(ReportRoot report, int position) {
		ListView list = report.listView;
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
		row.performClick();
	}
}
