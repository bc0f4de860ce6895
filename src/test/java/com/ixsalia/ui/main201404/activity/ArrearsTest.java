package com.ixsalia.ui.main201404.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.charge.ChargeBuyAccount;
import com.ixsalia.charge.ChargeCoupon;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.LogOut;
import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.OwnShop;
import com.ixsalia.milestone.R;
import com.ixsalia.network.NetworkUpdateService;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** After the 30-day trial, with a negative balance, login lands on the arrears screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
public class ArrearsTest {
	/**
	 * Milliseconds in one day (24 × 60 × 60 × 1000); for example, 40 * DAY is 3,456,000,000 ms.
	 */
	private static final long DAY = 86400000L;
	/**
	 * Left unstarted by the rule; only the sync test calls start on it, so the other tests run
	 * with no server.
	 */
	@Rule
	public final StandInServer cloud = StandInServer.unstarted();

	@After
	public void tearDown() {
		// Runs after every test; trialOrBalanceKeepsTheMainMenuOpen also calls it between its two
		// logins.
		RunApp.closeDatabase();
	}

	/** A shop of this install whose trial began days ago, with the given balance on its account. */
	private static long[] shop(String phone, long trialDays, double balance) {
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// The returned ids are read as [shop id, user id] by the statements below.
		long[] ids = db.createShopAndUser("鲜果店", phone, "pw", db.getRegionId(""), "", phone, "pw", 150001L, "", "");
		// Moves the user's nDateTime back by trialDays; with 40 days it becomes now minus
		// 3,456,000,000 ms.
		db.db.execSQL("update T_USER set nDateTime=? where _id=?", new Object[] { System.currentTimeMillis() - trialDays * DAY, ids[1] });
		// The record's _id and nChargeTime both take the current time in ms, and the balance goes
		// into fChargeAmount of that user and shop.
		db.db.execSQL("insert into T_USERCHARGEDOC(_id, nUserID, fChargeAmount, nChargeTime, nChargeType, nShopID) values (?,?,?,?,?,?)",
				new Object[] { System.currentTimeMillis(), ids[1], balance, System.currentTimeMillis(), 210006, ids[0] });
		// The helper is closed before the login screen opens the database itself.
		db.close();
		return ids;
	}

	/**
	 * Opens the login screen with isMain set, types the phone and password, and clicks login.
	 */
	private static Intent logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true)).setup().get();
		RunApp.type(login, R.id.l_userPhone, phone);
		RunApp.type(login, R.id.l_password, password);
		RunApp.click(login, R.id.l_login);
		// Waits up to 10000 ms and returns the intent the login starts, not an opened activity;
		// callers read its component or pass it to RunApp.open.
		return RunApp.nextActivity(login, 10000);
	}

	@Test
	public void overdueShopInDebtLandsOnArrearsAndCanBuyOrLeave() throws Exception {
		// A 40-day-old start together with a negative balance are the two conditions that lead to
		// the arrears screen here.
		shop("13911110001", 40, -2);
		Intent next = logIn("13911110001", "pw");
		assertEquals(UserArrears.class.getName(), next.getComponent().getClassName());
		UserArrears arrears = RunApp.open(next);
		assertEquals("13911110001", ((TextView) arrears.findViewById(R.id.phone)).getText().toString());
		// Only the start of the text is checked, so anything after -10.0 is accepted.
		assertTrue(((TextView) arrears.findViewById(R.id.amount)).getText().toString().startsWith("-10.0"));

		// getNextStartedActivity takes each started intent off the queue, so each assertion sees
		// the intent its own click started.
		RunApp.click(arrears, R.id.buy);
		assertEquals(ChargeBuyAccount.class.getName(), shadowOf(arrears).getNextStartedActivity().getComponent().getClassName());
		RunApp.click(arrears, R.id.yaoqing);
		assertEquals(ChargeCoupon.class.getName(), shadowOf(arrears).getNextStartedActivity().getComponent().getClassName());
		RunApp.click(arrears, R.id.changeUser);
		assertEquals(LogOut.class.getName(), shadowOf(arrears).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void syncWithNothingToUploadEndsAndReadsTheBalanceAgain() throws Exception {
		cloud.start();
		// With auto-update off, the sync under test is the one the tongbu click starts.
		new AppPreferences(RunApp.app()).setAutoUpdateEnabled(false);
		String phone = OwnShop.newPhone();
		OwnShop.register(phone);
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		// Same 40-day backdating as the shop helper, but the user is found by phone because
		// register does not return ids.
		db.db.execSQL("update T_USER set nDateTime=? where sUserPhone=?", new Object[] { System.currentTimeMillis() - 40 * DAY, phone });
		// insert … select takes the user id and shop id from the user's row; nIsUpdated=1 leaves
		// this charge out of what waits for upload.
		db.db.execSQL("insert into T_USERCHARGEDOC(_id, nUserID, fChargeAmount, nChargeTime, nChargeType, nShopID, nIsUpdated) select ?, _id, -2, ?, 210006, nShopID, 1 from T_USER where sUserPhone=?",
				new Object[] { System.currentTimeMillis(), System.currentTimeMillis(), phone });
		// an unsynced change of the shop, a table the sync does not name
		db.db.execSQL("update T_SHOP set sShopAddress='新地址', nIsUpdated=0 where nShopID=(select nShopID from T_USER where sUserPhone=?)", new Object[] { phone });
		db.close();
		UserArrears arrears = RunApp.open(logIn(phone, OwnShop.PASSWORD));
		// Puts a charge of 10 in the server's store after the login, so the balance the sync reads
		// back differs from the local -2.
		OwnShop.serverCharge(cloud.dir, 10);

		RunApp.click(arrears, R.id.tongbu); // nothing waits for upload
		// The progress dialog closing marks the end of the sync; the test allows up to 20000 ms.
		RunApp.await(() -> !arrears.progressDialog.isShowing(), 20000);
		// The main menu starts because the balance read again after the sync no longer keeps the
		// account in arrears.
		assertEquals(MainActivity.class.getName(), shadowOf(arrears).getNextStartedActivity().getComponent().getClassName());
		db = new DatabaseHelper(RunApp.app()); // the sync fetched its two tables only
		// The local address is still there, so the sync did not overwrite the T_SHOP row it left
		// out.
		assertEquals("新地址", android.database.DatabaseUtils.stringForQuery(db.db, "select sShopAddress from T_SHOP where nShopID=(select nShopID from T_USER where sUserPhone=?)", new String[] { phone }));
		db.close();
	}

	@Test
	public void syncWhileOfflineSaysSoAndItsWorkerEnds() throws Exception {
		shop("13911110004", 40, -2);
		UserArrears arrears = RunApp.open(logIn("13911110004", "pw"));
		// A null active network makes the app see itself as offline before the click.
		shadowOf((ConnectivityManager) arrears.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		RunApp.click(arrears, R.id.tongbu);
		RunApp.await(() -> ShadowToast.showedToast(arrears.getString(R.string.nus_network_disconnect)), 10000);
		// NetworkUpdateService is checked against live threads, so the test passes only once its
		// worker thread has ended.
		RunApp.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof NetworkUpdateService), 10000);
	}

	@Test
	public void trialOrBalanceKeepsTheMainMenuOpen() throws Exception {
		// Only 10 days of trial have passed, so debt alone does not lead to the arrears screen.
		shop("13911110002", 10, -2);
		assertEquals(MainActivity.class.getName(), logIn("13911110002", "pw").getComponent().getClassName());
		// Closes the database between the logins so the second shop is written through a new
		// helper.
		RunApp.closeDatabase();
		// 40 days but a zero balance: the main menu opens as well.
		shop("13911110003", 40, 0);
		assertEquals(MainActivity.class.getName(), logIn("13911110003", "pw").getComponent().getClassName());
	}
}
