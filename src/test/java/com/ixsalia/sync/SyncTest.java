/*
 * Robolectric tests of sync against the StandInServer class rule, run in name order because later
 * tests depend on earlier ones. a_ registers a shop, keeps its id in the static shopId, and
 * uploads rows inserted by hand; b_ and d_ assert that shopId is set. b_ logs a fresh install into
 * that shop and waits for the row to come back. c_ syncs a shop known only locally, d_ sends
 * thousands of partners up and merges them back, and e_ and f_ check the upload result screen.
 * Each test clears SyncTask's static flags first and waits for syncNeeded to clear before closing
 * the database.
 */
package com.ixsalia.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsalia.ReceiverContextShadow;
import com.ixsalia.RunApp;
import com.ixsalia.StandInServer;
import com.ixsalia.milestone.LoginActivity;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.RegisterShopActivity;
import com.ixsalia.milestone.about_ixsalia;
import com.ixsalia.milestone.ixsalia;
import com.ixsalia.network.NetworkConstants;
import com.ixsalia.network.sync.SyncTask;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** I1: a row made on one install reaches the server by the sync screen and comes back to a fresh install. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContextShadow.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SyncTest {
	/**
	 * The credentials of the shop registered in a_. b_ and d_ log in with them again.
	 */
	private static final String PHONE = "13712340001";
	private static final String PASSWORD = "sync-pw";
	/**
	 * As a class rule, one server serves every test in the class. Its dir holds each shop's store
	 * as shop_<id>.db.
	 */
	@ClassRule
	public static final StandInServer cloud = new StandInServer();
	/**
	 * Set by a_ and read by b_ and d_. It is static so that it carries over between the test
	 * methods.
	 */
	private static String shopId;

	@Before
	public void freshProcess() {
		// a fresh app process: a sync thread an earlier test left is done, and no sync counts as running
		RunApp.closeDatabase();
		SyncTask.syncNeeded = false;
		SyncTask.active = false;
		SyncTask.cancelled = false;
	}

	@After
	public void tearDown() {
		// Waits up to 20000 ms for any sync still marked as needed, so the database is not closed
		// while syncNeeded is set.
		RunApp.await(() -> !SyncTask.syncNeeded, 20000);
		RunApp.closeDatabase();
	}

	private static LoginActivity openLogin() {
		Intent intent = new Intent(RunApp.app(), LoginActivity.class).putExtra("isMain", true);
		// Built with isMain set to true. setup takes the activity through create, start and
		// resume.
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static String partnerName(File dbFile) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select sName, nIsUpdated from T_BPARTNER where _id=7001", null);
		// Gives "name/nIsUpdated", for example "王五商行/1", or null when partner 7001 is absent.
		String name = c.moveToFirst() ? c.getString(0) + "/" + c.getString(1) : null;
		c.close();
		db.close();
		return name;
	}

	private static File appDb() {
		// The app's database file. b_ relies on it being absent on a fresh install.
		return new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db");
	}

	@Test
	public void a_aRowMadeHereReachesTheServerByTheSyncScreen() throws Exception {
		// Switches auto upload off before registering, as logIn does before logging in.
		new AppPreferences(RunApp.app()).setAutoUpdateEnabled(false);
		LoginActivity login = openLogin();
		RunApp.click(login, R.id.ui_titlebar_help_btn);
		RegisterShopActivity register = RunApp.open(shadowOf(login).getNextStartedActivity());
		RunApp.type(register, R.id.l_userPhone, PHONE);
		RunApp.type(register, R.id.l_password, PASSWORD);
		RunApp.click(register, R.id.Standard_edition_login_button);
		RunApp.open(RunApp.nextActivity(register, 20000));
		RunApp.awaitAppThreads(20000); // the boss's row goes up after registering
		// Registration stores the shop id in the "settings" preferences under shop_id.
		shopId = register.getSharedPreferences("settings", 0).getString("shop_id", null);
		// A partner and a product are written straight into the file with nIsUpdated 0. The sync
		// must then send them and mark them.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(appDb().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("insert into T_BPARTNER(_id, nShopID, sName, bIsActive, nIsUpdated, nOperationTime) values (7001, ?, '王五商行', 'Y', 0, ?)",
				new Object[] { shopId, System.currentTimeMillis() });
		db.execSQL("insert into T_PRODUCT(_id, nShopID, sProductName, nIsUpdated, nOperationTime) values (7002, ?, '苹果', 0, ?)",
				new Object[] { shopId, System.currentTimeMillis() });
		db.close();

		// Sync is opened with the window id set to 1230.
		new AppPreferences(RunApp.app()).setWindowId("1230");
		Sync sync = Robolectric.buildActivity(Sync.class).setup().get();
		assertEquals(sync.getString(R.string.pos_sync_success), syncNow(sync));

		// After the sync the partner's nIsUpdated reads 1, and the product's likewise below.
		assertEquals("王五商行/1", partnerName(appDb()));
		db = SQLiteDatabase.openDatabase(appDb().getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals("the first sync leaves the product uploaded", 1, android.database.DatabaseUtils.longForQuery(db, "select nIsUpdated from T_PRODUCT where _id=7002", null));
		db.close();
		// The partner must also exist in the server's store for this shop.
		String stored = partnerName(new File(cloud.dir, "shop_" + shopId + ".db"));
		assertNotNull("the row in the server's store", stored);
		// Once the sync ends, the button shows its sync-now text again.
		assertEquals(sync.getString(R.string.sync_now_button), ((android.widget.Button) sync.findViewById(R.id.sync_uploadButton)).getText().toString());
	}

	@Test
	public void c_aShopTheServerDoesNotKnowIsRefusedAndTheScreenStopsSyncing() throws Exception {
		com.ixsalia.milestone.DatabaseHelper helper = new com.ixsalia.milestone.DatabaseHelper(RunApp.app());
		// The shop and user exist only in the local database and were never registered with the
		// server. The sync therefore ends with the message that the server refused the data.
		helper.createShopAndUser("本地店", "13712340009", "local-pw", helper.getRegionId(""), "", "13712340009", "local-pw", 150001L, "", "");
		helper.close();
		logIn("13712340009", "local-pw");

		Sync sync = Robolectric.buildActivity(Sync.class).setup().get();
		// as on a device, the app's task is the running one (SyncTask.notifyUser asks for it)
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		// A running task whose top activity is Sync is faked through the ActivityManager shadow.
		task.topActivity = new android.content.ComponentName(sync, Sync.class);
		shadowOf((android.app.ActivityManager) sync.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(task));
		assertEquals(sync.getString(R.string.pos_sync_upload_fail_by_server_handles_data), syncNow(sync));
		assertEquals(sync.getString(R.string.sync_now_button), ((android.widget.Button) sync.findViewById(R.id.sync_uploadButton)).getText().toString());
	}

	@Test
	public void e_theSyncResultScreensBackOpensTheOldMainScreenWhoseMenuOpensAbout() throws Exception {
		RunApp.loginDemo();
		// Response code "-1" opens the result screen, and its back button starts the ixsalia main
		// screen.
		UploadResponse result = RunApp.open(new Intent(RunApp.app(), UploadResponse.class).putExtra("responseCode", "-1"));
		RunApp.click(result, R.id.ui_titlebar_back_btn);
		ixsalia main = RunApp.open(shadowOf(result).getNextStartedActivity());
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(main);
		main.onCreateOptionsMenu(menu); // the menu key
		// The options menu holds five items, and the 关于 item starts about_ixsalia.
		assertEquals(5, menu.size());
		assertEquals("关于", menu.findItem(R.id.mn_About).getTitle().toString());
		main.onOptionsItemSelected(menu.findItem(R.id.mn_About));
		assertEquals(about_ixsalia.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void f_aSuccessfulUploadsResultScreenNamesTheMobileNetwork() throws Exception {
		RunApp.loginDemo();
		UploadResponse result = RunApp.open(new Intent(RunApp.app(), UploadResponse.class).putExtra("responseCode", "0"));
		// For response code "0", the network line is the ok text followed by "(WAP)".
		assertEquals(result.getString(R.string.upload_response_network_ok) + "(WAP)",
				((android.widget.TextView) result.findViewById(R.id.tv_net_state)).getText().toString());
	}

	/** Clicks the sync button and waits for the toast that ends the sync. */
	private static String syncNow(Sync sync) {
		// Clearing the toasts first keeps a toast from an earlier step from satisfying the wait.
		ShadowToast.reset();
		RunApp.click(sync, R.id.sync_uploadButton);
		// Both the final toast and a cleared syncNeeded must appear, within 60000 ms.
		RunApp.await(() -> ShadowToast.getTextOfLatestToast() != null && !SyncTask.syncNeeded, 60000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in with auto upload switched off, so that no sync runs but the one the test starts. */
	private static void logIn(String phone, String password) throws Exception {
		new AppPreferences(RunApp.app()).setAutoUpdateEnabled(false);
		LoginActivity login = openLogin();
		RunApp.type(login, R.id.l_userPhone, phone);
		RunApp.type(login, R.id.l_password, password);
		RunApp.click(login, R.id.l_login);
		RunApp.open(RunApp.nextActivity(login, 20000));
	}

	private static long partners(String where) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(appDb().getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Counts the T_BPARTNER rows that match the given where clause.
		long n = android.database.DatabaseUtils.queryNumEntries(db, "T_BPARTNER", where);
		db.close();
		return n;
	}

	/** A shop whose sync file is over 128 KB: object storage hands it out in ranged parts. */
	@Test
	public void d_aLargeSyncFileComesBackInPartsAndIsMerged() throws Exception {
		// Depends on a_ having registered the shop.
		assertNotNull("the shop of a_", shopId);
		logIn(PHONE, PASSWORD);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(appDb().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.beginTransaction();
		// Inserts 6000 partners with ids from 800000 to 805999 in one transaction. Each name is
		// two random UUIDs, 72 characters, giving about 432,000 characters of names, enough for
		// the file checked below to pass 128 KB.
		for (int i = 0; i < 6000; i++) {
			db.execSQL("insert into T_BPARTNER(_id, nShopID, sName, bIsActive, nIsUpdated, nOperationTime) values (?, ?, ?, 'Y', 0, ?)",
					new Object[] { 800000 + i, shopId, java.util.UUID.randomUUID() + "" + java.util.UUID.randomUUID(), System.currentTimeMillis() });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		Sync sync = Robolectric.buildActivity(Sync.class).setup().get();
		assertEquals(sync.getString(R.string.pos_sync_success), syncNow(sync));
		// Reads the size of the user's sync file from object storage through the OSS client. It
		// must be over 128 × 1024 = 131072 bytes.
		com.cloud.download.oss.OssService client = new com.cloud.download.oss.OssService();
		client.accessKeyId = NetworkConstants.OSS_ACCESS_KEY_ID;
		client.accessKeySecret = NetworkConstants.OSS_ACCESS_KEY_SECRET;
		String userId = new AppPreferences(RunApp.app()).getUserId("");
		long size = Long.parseLong(client.getObjectMeta("example-bucket", PHONE + "/template/" + userId + ".download.enc").info.contentLength);
		assertTrue("sync file of " + size + " bytes", size > 128 * 1024);

		// lost locally; nothing left to upload, so the sync only downloads and merges
		db = SQLiteDatabase.openDatabase(appDb().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("delete from T_BPARTNER where _id>=800000");
		db.close();
		assertEquals(sync.getString(R.string.pos_sync_success), syncNow(sync));
		// The second sync downloads the file and merges it, which restores all 6000 deleted
		// partners.
		assertEquals(6000, partners("_id>=800000"));
	}

	@Test
	public void b_aFreshInstallLogsInAndGetsTheRowBack() throws Exception {
		assertNotNull("the shop of a_", shopId);
		// No database file exists yet, so the login below starts from an empty install.
		assertEquals(false, appDb().exists());
		LoginActivity login = openLogin();
		RunApp.type(login, R.id.l_userPhone, PHONE);
		RunApp.type(login, R.id.l_password, PASSWORD);
		RunApp.click(login, R.id.l_login);
		Intent main = RunApp.nextActivity(login, 20000);
		// the upload after login runs a whole sync: upload, then the file from object storage merged
		RunApp.await(() -> login.getString(R.string.pos_sync_success).equals(ShadowToast.getTextOfLatestToast()), 30000);

		// Only the name is compared, split off from the "/nIsUpdated" suffix that partnerName
		// adds.
		assertEquals("王五商行", partnerName(appDb()).split("/")[0]);
		RunApp.open(main);
	}
}
