/*
 * Tests backing up and restoring the shop database from the backup menu and from the auto-backup
 * broadcast, and the order of the backup list. products and addProduct open ixsalia.db in the
 * app's data directory directly, so their counts show what is in the file rather than what a
 * screen holds. Each test first logs in to the demo shop.
 */
package com.ixsalia.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.R;
import com.ixsalia.notification.PushReceiver;
import com.ixsalia.notification.PushService;
import com.ixsalia.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	/**
	 * Counts the shop's T_PRODUCT rows over a read-only connection that is closed before
	 * returning, so no handle stays open across a restore.
	 */
	private static long products(String shopId) {
		File dbFile = new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db");
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		long n = DatabaseUtils.queryNumEntries(db, "T_PRODUCT", "nShopID=?", new String[] { shopId });
		db.close();
		return n;
	}

	private static void addProduct(String shopId, String name) {
		File dbFile = new File(RunApp.app().getApplicationInfo().dataDir, "ixsalia.db");
		// Only the shop id and the name are set; the other columns are left unset.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues v = new ContentValues();
		v.put("nShopID", shopId);
		v.put("sProductName", name);
		db.insert("T_PRODUCT", null, v);
		db.close();
	}

	@Test
	public void backupNowThenRestoreBringsTheDatabaseBack() throws Exception {
		RunApp.loginDemo();
		String shopId = RunApp.app().getSharedPreferences("settings", 0).getString("shop_id", null);
		addProduct(shopId, "备份前");

		// BackUpMenu is opened with window id 1226 stored in the preferences.
		new AppPreferences(RunApp.app()).setWindowId("1226");
		BackUpMenu menu = RunApp.open(new Intent(RunApp.app(), BackUpMenu.class));
		RunApp.click(menu, R.id.BackUpBtn);
		ListView list = menu.findViewById(R.id.backup_list);
		// One click on the backup button gives exactly one entry in the list.
		assertEquals(1, list.getAdapter().getCount());

		// Added after the backup, so the restore must drop it: 2 products before, 1 after.
		addProduct(shopId, "备份后");
		assertEquals(2, products(shopId));
		shadowOf(list).performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the restore finish before the database file is read again.
		RunApp.settle(100);
		assertEquals(1, products(shopId));
	}

	@Test
	public void autoBackupBroadcastWritesABackupAndSchedulesTheNext() throws Exception {
		RunApp.loginDemo();
		AppPreferences preferences = new AppPreferences(RunApp.app());
		// The auto backup is set due now; the last assertion expects the next due time counted
		// from this value.
		long due = System.currentTimeMillis();
		preferences.setBackUpAutoTime(due);
		boolean open = preferences.isBackUpAutoOpen();
		preferences.clearCachedPrefs();
		assertTrue(open);

		new PushReceiver().onReceive(RunApp.app(), new Intent(RunApp.app(), PushReceiver.class).putExtra("auto_backup", true));
		// Waits up to 10 seconds for the receiver to start a service, which must be PushService.
		RunApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 10000);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
		File[] backups = RunApp.app().getExternalFilesDir("backup").listFiles();
		assertEquals(1, backups.length);
		assertTrue(backups[0].getName().startsWith("auto_"));
		// A new AppPreferences reads the values as stored after the broadcast.
		preferences = new AppPreferences(RunApp.app());
		// The interval counts days of 86,400,000 ms, so with an interval of 1 the next due time is
		// due + 86,400,000.
		assertEquals(due + preferences.getBackUpAutoInterval() * 86400000L, preferences.getBackUpAutoTime());
	}

	@Test
	public void backupListShowsTheNewestBackupFirst() throws Exception {
		RunApp.loginDemo();
		File dir = RunApp.app().getExternalFilesDir("backup");
		dir.mkdirs();
		// Empty files whose names carry their times; the auto one is the newer of the two.
		new File(dir, "manual_20240101080000.db").createNewFile();
		new File(dir, "auto_20250101080000.db").createNewFile();

		new AppPreferences(RunApp.app()).setWindowId("1226");
		BackUpMenu menu = RunApp.open(new Intent(RunApp.app(), BackUpMenu.class));
		ListView list = menu.findViewById(R.id.backup_list);
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: the 2025 backup at 0, the 2024 one at 1.
		assertTrue(String.valueOf(list.getAdapter().getItem(0)).endsWith("20250101080000.db"));
		assertTrue(String.valueOf(list.getAdapter().getItem(1)).endsWith("20240101080000.db"));
	}
}
