/*
 * Tests the call notice service. When a call rings from a partner's number, the service adds a
 * popup window with the partner's name, arrears and address, and it removes the popup when the
 * call goes idle. Call states are set on the shadow TelephonyManager. windows() reads the views
 * added to the window manager, so a popup shows as one more view. addCustomerWithDebt and addOrder
 * write the partner and its orders straight into the shop database.
 */
package com.ixsalia.callinnotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;
import com.ixsalia.report.ui.ReportDetailed2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallInNoticeTest {

	@Before
	public void setUp() {
		// Sets SystemClock to the wall time that the order times below are built from.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// Phone-state and call-log permissions are granted to the app before each test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CALL_LOG);
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/**
	 * Partner 501, 张三, is a customer with mobile 13800138000 and one sale of 30, of which 10 is
	 * received, giving arrears of 20.00.
	 */
	static void addCustomerWithDebt(String shopId) {
		SQLiteDatabase db = ShopData.db();
		ContentValues p = new ContentValues();
		p.put("_id", 501);
		p.put("nShopID", shopId);
		p.put("sName", "张三");
		p.put("sAddress", "北京路1号");
		p.put("sContactMobilePhone", "13800138000");
		p.put("bIsActive", "Y");
		p.put("bIsCustomer", "Y");
		p.put("bIsVendor", "N");
		db.insert("T_BPARTNER", null, p);
		addOrder(db, shopId, 501, true, "XS001", 30, 10);
		db.close();
	}

	/** A sales (else purchase) order of the partner, a minute old, of which received is paid. */
	public static void addOrder(SQLiteDatabase db, String shopId, long partnerId, boolean sale, String orderNo, double amount, double received) {
		ContentValues d = new ContentValues();
		d.put("nShopID", shopId);
		// Type 100001 with stock direction 300002 makes a sale; 100002 with 300001 makes a
		// purchase.
		d.put("nProductTransacType", sale ? 100001 : 100002);
		d.put("nStcokDirection", sale ? 300002 : 300001);
		d.put("sOrderNo", orderNo);
		d.put("nDateTime", System.currentTimeMillis() - 60000);
		d.put("fAmount", amount);
		d.put("fReceived", received);
		d.put("nBPartnerID", partnerId);
		db.insert("T_PRODUCTDOC", null, d);
	}

	public static List<View> windows() {
		WindowManager wm = (WindowManager) RunApp.app().getSystemService(Context.WINDOW_SERVICE);
		// The views the shadow window manager holds; the tests take the last one as the popup.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	@Test
	public void ringingFromAPartnersNumberShowsItsArrearsUntilTheCallEnds() throws Exception {
		RunApp.loginDemo();
		String shopId = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		addCustomerWithDebt(shopId);

		CallInNoticeService service = Robolectric.buildService(CallInNoticeService.class).create().get();
		TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		int before = windows().size();
		// The incoming number has +86 in front, and it still matches the stored 13800138000.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+8613800138000");
		assertEquals(before + 1, windows().size());
		View popup = windows().get(windows().size() - 1);
		assertTrue(((TextView) popup.findViewById(R.id.name)).getText().toString().startsWith("张三"));
		// 30 ordered minus 10 received gives 20.00.
		assertEquals("20.00", ((TextView) popup.findViewById(R.id.amount)).getText().toString());
		assertEquals("北京路1号", ((TextView) popup.findViewById(R.id.address)).getText().toString());

		// a day of the arrears list opens the partner's receivables
		ListView days = popup.findViewById(R.id.history);
		// There is only one order, so there is one day row.
		assertEquals(1, days.getAdapter().getCount());
		days.getAdapter().getView(0, null, days).performClick();
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReportDetailed2.class.getName(), report.getComponent().getClassName());
		// The report opens with report_type 5 and the partner's _id as a string.
		assertEquals(5, report.getIntExtra("report_type", 0));
		assertEquals("501", report.getStringExtra("id"));

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// Going idle removes the popup, back to the count before ringing.
		assertEquals(before, windows().size());
	}

	@Test
	public void ringingFromABlacklistedNumberLeavesTheServiceWorkingWhenTheCallEnds() throws Exception {
		RunApp.loginDemo();
		String shopId = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		SQLiteDatabase db = ShopData.db();
		ContentValues black = new ContentValues();
		black.put("_id", 240101);
		// A T_STRING row with nFieldType 24 and name blacklist holds the blocked number.
		black.put("nFieldType", 24);
		black.put("sFieldName", "blacklist");
		black.put("sFieldValue", "13900139000");
		black.put("sIsActive", "Y");
		black.put("nShopID", shopId);
		db.insert("T_STRING", null, black);
		db.close();
		addCustomerWithDebt(shopId);

		CallInNoticeService service = Robolectric.buildService(CallInNoticeService.class).create().get();
		TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		int before = windows().size();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900139000");
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// No popup remains after the blacklisted call ends.
		assertEquals(before, windows().size());

		// the next call from a partner still shows its reminder
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
		assertEquals(before + 1, windows().size());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(before, windows().size());
	}
}
