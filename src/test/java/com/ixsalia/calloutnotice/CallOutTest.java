/*
 * Checks the outgoing-call notice end to end under Robolectric. Two partners sharing one fixed
 * phone are seeded, and an outgoing-call broadcast to that number must make the started
 * CallOutService add one overlay window that lists both. Picking the vendor must turn that same
 * window into a reminder whose payable is 30.00, which comes from the order seeded with 50 and 20.
 * An idle call state on the service's telephony manager must then remove the window again.
 */
package com.ixsalia.calloutnotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixsalia.callinnotice.CallInNoticeTest.windows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.callinnotice.CallInNoticeTest;
import com.ixsalia.milestone.R;
import com.ixsalia.purchases.ShopData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CallOutTest {

	@Before
	public void setUp() {
		// Sets Robolectric's virtual clock to the real wall-clock time, so times the code reads
		// through SystemClock agree with System.currentTimeMillis().
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/**
	 * Every partner gets the same fixed phone, 02088886666, which the broadcast below dials.
	 * customer true gives bIsCustomer Y and bIsVendor N, and false gives the reverse, so each row
	 * is exactly one of the two kinds.
	 */
	private static void addPartner(SQLiteDatabase db, String shopId, long id, String name, boolean customer) {
		ContentValues p = new ContentValues();
		p.put("_id", id);
		p.put("nShopID", shopId);
		p.put("sName", name);
		p.put("sContactFixedPhone", "02088886666");
		p.put("bIsActive", "Y");
		p.put("bIsCustomer", customer ? "Y" : "N");
		p.put("bIsVendor", customer ? "N" : "Y");
		db.insert("T_BPARTNER", null, p);
	}

	@Test
	public void callingANumberTwoPartnersShareOffersBothAndShowsThePickedOnesPayable() throws Exception {
		RunApp.loginDemo();
		String shopId = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		SQLiteDatabase db = ShopData.db();
		addPartner(db, shopId, 501, "张三", true);
		addPartner(db, shopId, 502, "李四商行", false);
		CallInNoticeTest.addOrder(db, shopId, 502, false, "JH001", 50, 20);
		// The seeding handle is closed before the service is built, so the service reads the rows
		// through its own connection.
		db.close();

		CallOutService service = Robolectric.buildService(CallOutService.class).create().get();
		// Windows may already be open, so every count below is taken relative to this one.
		int before = windows().size();
		RunApp.app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER,
				"02088886666"));
		RunApp.settle(100);
		assertEquals(before + 1, windows().size());
		ListView choices = windows().get(windows().size() - 1).findViewById(R.id.lv_call_in_choose);
		// Both partners match the dialled number, so the chooser must offer both rows.
		assertEquals(2, choices.getAdapter().getCount());
		// Row order isn't assumed: the vendor's row is found by its name. If neither name matches,
		// supplier stays -1 and getView fails.
		int supplier = -1;
		for (int i = 0; i < 2; i++) {
			View row = choices.getAdapter().getView(i, null, choices);
			if ("李四商行".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
				supplier = i;
			}
		}
		choices.getAdapter().getView(supplier, null, choices).performClick();

		// The count is unchanged because the reminder takes the chooser's place instead of opening
		// a second window.
		assertEquals(before + 1, windows().size());
		View reminder = windows().get(windows().size() - 1);
		assertTrue(((TextView) reminder.findViewById(R.id.name)).getText().toString().startsWith("李四商行"));
		assertEquals("30.00", ((TextView) reminder.findViewById(R.id.amount)).getText().toString());

		TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		// The idle state is set on the shadow of the manager obtained from the service's context,
		// and this is what removes the reminder.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(before, windows().size());
	}
}
